/*
 * Stand-in for the SSO service: GET /sso?user=NAME issues an artifact for an assertion about NAME,
 * POST /artifact resolves it once over SOAP 1.1.
 */
package sso;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

import net.shibboleth.utilities.java.support.xml.SerializeSupport;

import org.opensaml.core.config.InitializationService;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;
import org.opensaml.core.xml.util.XMLObjectSupport;
import org.opensaml.saml.saml2.binding.artifact.SAML2ArtifactType0004;
import org.opensaml.saml.saml2.core.*;
import org.opensaml.soap.soap11.*;

/**
 * Both contexts share one handler, answer, which chooses between issuing and resolving by the
 * context path and wraps any failure in an IOException. Issued assertions wait in a concurrent map
 * keyed by the Base64 artifact string, and resolving removes the entry, so a repeated or unknown
 * artifact still gets a success ArtifactResponse, only without a Response inside.
 */
public class SsoServiceStub
{
  private static final String ENTITY_ID = "urn:example:sso";

  private final Map<String, Assertion> store = new ConcurrentHashMap<>();
  private final HttpServer server;

  public SsoServiceStub(int port) throws Exception
  {
    InitializationService.initialize();
    server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/sso", this::answer);
    server.createContext("/artifact", this::answer);
    server.start();
  }

  public int getPort()
  {
    return server.getAddress().getPort();
  }

  public static void main(String[] args) throws Exception
  {
    new SsoServiceStub(Integer.parseInt(args[0]));
  }

  private byte[] issue(HttpExchange ex) throws Exception
  {
    Assertion assertion = build(Assertion.DEFAULT_ELEMENT_NAME);
    assertion.setID("_" + UUID.randomUUID());
    assertion.setIssueInstant(Instant.now());
    assertion.setIssuer(build(Issuer.DEFAULT_ELEMENT_NAME));
    assertion.getIssuer().setValue(ENTITY_ID);
    assertion.setSubject(build(Subject.DEFAULT_ELEMENT_NAME));
    assertion.getSubject().setNameID(build(NameID.DEFAULT_ELEMENT_NAME));
    assertion.getSubject().getNameID().setValue(ex.getRequestURI().getQuery().substring(5));

    byte[] handle = new byte[20];
    new SecureRandom().nextBytes(handle);
    byte[] source = MessageDigest.getInstance("SHA-1").digest(ENTITY_ID.getBytes());
    String artifact = new SAML2ArtifactType0004(new byte[2], source, handle).base64Encode();
    store.put(artifact, assertion);
    return ("http://localhost:" + getPort() + "/acs?SAMLart="
        + URLEncoder.encode(artifact, StandardCharsets.UTF_8)).getBytes();
  }

  private byte[] resolve(HttpExchange ex) throws Exception
  {
    Envelope request = (Envelope) XMLObjectSupport.unmarshallFromInputStream(
        XMLObjectProviderRegistrySupport.getParserPool(), ex.getRequestBody());
    ArtifactResolve resolve = (ArtifactResolve) request.getBody().getUnknownXMLObjects().get(0);
    Assertion assertion = store.remove(resolve.getArtifact().getValue());

    ArtifactResponse artifactResponse = success(build(ArtifactResponse.DEFAULT_ELEMENT_NAME));
    artifactResponse.setInResponseTo(resolve.getID());
    if (assertion != null)
    {
      Response response = success(build(Response.DEFAULT_ELEMENT_NAME));
      response.getAssertions().add(assertion);
      artifactResponse.setMessage(response);
    }
    Envelope envelope = build(Envelope.DEFAULT_ELEMENT_NAME);
    envelope.setBody(build(Body.DEFAULT_ELEMENT_NAME));
    envelope.getBody().getUnknownXMLObjects().add(artifactResponse);
    return SerializeSupport.nodeToString(XMLObjectSupport.marshall(envelope))
        .getBytes(StandardCharsets.UTF_8);
  }

  private static <T extends StatusResponseType> T success(T response)
  {
    response.setStatus(build(Status.DEFAULT_ELEMENT_NAME));
    response.getStatus().setStatusCode(build(StatusCode.DEFAULT_ELEMENT_NAME));
    response.getStatus().getStatusCode().setValue(StatusCode.SUCCESS);
    response.setID("_" + UUID.randomUUID());
    response.setIssueInstant(Instant.now());
    return response;
  }

  private static <T> T build(QName name)
  {
    return (T) XMLObjectSupport.buildXMLObject(name);
  }

  private void answer(HttpExchange ex) throws IOException
  {
    try
    {
      boolean sso = ex.getHttpContext().getPath().equals("/sso");
      byte[] body = sso ? issue(ex) : resolve(ex);
      ex.getResponseHeaders().set("Content-Type", sso ? "text/plain" : "text/xml");
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    }
    catch (Exception e)
    {
      throw new IOException(e);
    }
  }
}
