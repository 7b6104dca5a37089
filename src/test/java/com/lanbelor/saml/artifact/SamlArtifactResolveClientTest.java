/*
 * Tests SamlArtifactResolveClient against an in-process SsoServiceStub. An artifact issued for
 * alice must resolve to her NameID once and then fail, and URIs without exactly one SAMLart
 * parameter must be rejected.
 */
package com.lanbelor.saml.artifact;

import static org.junit.jupiter.api.Assertions.*;

import com.lanbelor.translog.soap.STLSoap;

import java.net.*;
import java.util.*;

import org.junit.jupiter.api.Test;

import sso.SsoServiceStub;

class SamlArtifactResolveClientTest
{
  private final STLSoap stl = new STLSoap();

  @Test
  void issuedArtifactResolvesOnceToItsAssertion() throws Exception
  {
    String sso = "http://localhost:" + new SsoServiceStub(0).getPort();
    SamlArtifactResolveClient client =
        new SamlArtifactResolveClient(() -> sso + "/artifact", "sp");
    String uri = new Scanner(new URL(sso + "/sso?user=alice").openStream()).next();

    assertEquals("alice", client.queryByURI(uri, null, stl).getSubject().getNameID().getValue());
    String artifact = URLDecoder.decode(uri.split("SAMLart=")[1], "UTF-8");
    // The stub removes each artifact from its store when it resolves it, so a second query for the
    // same artifact must fail.
    assertThrows(NoSuchElementException.class, () -> client.queryByArtifact(artifact, null, stl));
  }

  @Test
  void uriWithoutOneArtifactIsRejected()
  {
    SamlArtifactResolveClient client = new SamlArtifactResolveClient(() -> "unused", "sp");
    // The three URIs have no query, a query without SAMLart, and two SAMLart values.
    for (String uri : new String[] {"http://sp/acs", "http://sp/acs?a=1", "/?SAMLart=A&SAMLart=B"})
    {
      assertThrows(IllegalArgumentException.class, () -> client.queryByURI(uri, null, stl), uri);
    }
  }
}
