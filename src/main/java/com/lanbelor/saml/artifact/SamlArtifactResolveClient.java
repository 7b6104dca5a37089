package com.lanbelor.saml.artifact;

import com.lanbelor.config.interfaces.WSE;
import com.lanbelor.saml.assertion.builders.ArtifactResolveBuilder;
import com.lanbelor.susi.soap.SoapRsp;
import com.lanbelor.susi.soap.SusiSoapClient;
import com.lanbelor.translog.soap.STLSoap;
import com.lanbelor.translog.soap.STLSoapUtil;

import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.opensaml.core.xml.io.UnmarshallingException;
import org.opensaml.saml.saml2.core.ArtifactResolve;
import org.opensaml.saml.saml2.core.ArtifactResponse;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.Response;
import org.opensaml.saml.saml2.core.impl.ArtifactResponseUnmarshaller;
import org.w3c.dom.Element;

/**
 * SSO Artifact Client for Spirit SSO Service.
 */
public class SamlArtifactResolveClient extends SamlArtifactClient
{
  // Valid SAML Artifact Query Action
  private static final String SAML_ARTIFACT_QUERY_ACTION =
      "http://docs.oasis-open.org/ws-sx/ws-trust/200512/RST/Issue";

  // Target Endpoint
  private WSE endpoint;
  // Assertion Issuer
  private String issuer;

  /**
   * Constructor for a Client used for Requests against Spirit SSO Service
   *
   * @param endpoint - the Target Service Endpoint
   * @param issuer - the unique Issuer Value
   */
  public SamlArtifactResolveClient(WSE endpoint, String issuer)
  {
    // Both fields are checked here, so a bad client fails at construction rather than on its first
    // request.
    if (endpoint == null)
    {
      throw new IllegalArgumentException("Endpoint can not be Null!");
    }
    if (issuer == null)
    {
      throw new IllegalArgumentException("Issuer can not be Null!");
    }
    this.endpoint = endpoint;
    this.issuer = issuer;
  }

  /**
   * Creates and sends a Artifact Resolve Request for the given Artifact inside the provided URI.
   *
   * @param uri - the URI containing the artifact
   * @param assertions - the requestor Assertions
   * @param stl - the STL Soap
   * @return The resolved Assertion
   * @throws Exception
   */
  public Assertion queryByURI(String uri, Element[] assertions, STLSoap stl) throws Exception
  {
    if (uri == null)
    {
      throw new IllegalArgumentException("URI can not be Null!");
    }

    // Throws URISyntaxException for a malformed URI and IllegalArgumentException when it has no
    // query part. The result holds one entry per SAMLart parameter.
    List<String> artifactIds = extractQueryParam(uri, "SAMLart");
    if (artifactIds == null || artifactIds.size() == 0)
    {
      throw new IllegalArgumentException("ArtifactId can not be Null!");
    }
    // Several SAMLart values are rejected instead of resolving the first, so an ambiguous URI
    // never yields an assertion.
    if (artifactIds.size() > 1)
    {
      throw new IllegalArgumentException("More than 1 ArtifactId Found!");
    }

    return this.queryByArtifact(artifactIds.get(0), assertions, stl);
  }

  /**
   * Creates and sends a Artifact Resolve Request for the given Artifact.
   *
   * @param artifact - the Artifact
   * @param assertions - the requestor Assertions
   * @param stl - the STL Soap
   * @return The resolved Assertion
   * @throws Exception
   */
  public Assertion queryByArtifact(String artifact, Element[] assertions, STLSoap stl)
      throws Exception
  {
    if (artifact == null)
    {
      throw new IllegalArgumentException("Artifact can not be Null!");
    }

    ArtifactResolve artifactResolve =
        new ArtifactResolveBuilder().createArtifactResolve(null, null, artifact, this.issuer);

    // A new SOAP client is built for each request from the endpoint, the caller's assertions and
    // the STL context.
    SusiSoapClient soapClient = new SusiSoapClient(this.endpoint, assertions, stl);

    SoapRsp rsp = soapClient.processSoap(artifactResolve.getDOM(), SAML_ARTIFACT_QUERY_ACTION);
    // A missing response and one without a SOAP message both fail here, so extractAssertion always
    // gets a non-null message and never returns null on this path.
    if (rsp == null || rsp.soap() == null)
    {
      throw new Exception("No SOAP Response returned!");
    }

    return extractAssertion(rsp.soap());
  }

  /**
   * Extracts the Assertion from the provided SOAPMessage
   *
   * @param soapMessage - the Response
   * @return the Assertion or null
   * @throws UnmarshallingException
   * @throws SOAPException
   */
  private static Assertion extractAssertion(SOAPMessage soapMessage)
      throws UnmarshallingException, SOAPException
  {
    Assertion ret = null;
    if (soapMessage != null)
    {
      // soapMessage to XMLObject Representation
      ArtifactResponseUnmarshaller unmarshaller = new ArtifactResponseUnmarshaller();
      ArtifactResponse response =
          (ArtifactResponse) unmarshaller.unmarshall(STLSoapUtil.getBodyRootElem(soapMessage));

      // A null inner message leads to the NoSuchElementException below. A message that is not a
      // Response fails with ClassCastException.
      Response assRsp = (Response) response.getMessage();
      if (assRsp != null && assRsp.getAssertions() != null && assRsp.getAssertions().size() > 0)
      {
        // Exactly one assertion is accepted; none or several are errors.
        if (assRsp.getAssertions().size() > 1)
        {
          throw new IllegalArgumentException("More than one Assertion Found!");
        }
        ret = assRsp.getAssertions().get(0);
      }
      if (ret == null)
      {
        throw new NoSuchElementException("No Assertion Found for the provided Artifact");
      }
    }
    return ret;
  }

  /**
   * Extracts the values of a Parameter from the URI.
   *
   * @param uriVal - the uri
   * @param paramKey - the paramKey.
   * @return the values with the given param key.
   * @throws URISyntaxException
   * @exception IllegalArgumentException - if uriQuery is Null
   */
  private static List<String> extractQueryParam(String uriVal, String paramKey)
      throws URISyntaxException
  {
    URI uri = new URI(uriVal);
    String uriQuery = uri.getQuery();

    if (uriQuery == null)
    {
      throw new IllegalArgumentException("uriQuery can not be Null!");
    }

    // Only parameters named exactly SAMLart followed by = match, so SAMLartX=1 does not. For
    // example, a=1&SAMLart=AAQ&b=2 yields [AAQ].
    return Stream.of(uriQuery.split("&"))
        .filter(x -> x != null && x.startsWith(paramKey + "="))
        .map(x -> x.replace(paramKey + "=", ""))
        .collect(Collectors.toList());
  }
}
