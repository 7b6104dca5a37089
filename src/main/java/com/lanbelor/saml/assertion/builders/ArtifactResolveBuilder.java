package com.lanbelor.saml.assertion.builders;

import java.time.Instant;
import java.util.UUID;

import org.opensaml.core.xml.io.MarshallingException;
import org.opensaml.core.xml.util.XMLObjectSupport;
import org.opensaml.saml.saml2.core.*;

/**
 * Builder for SAML 2.0 Artifact Resolve Requests.
 */
public class ArtifactResolveBuilder
{
  /**
   * Creates a marshalled Artifact Resolve Request for the artifact from the issuer. A null id
   * gives a random one, a null issueInstant the current time.
   */
  public ArtifactResolve createArtifactResolve(String id, Instant issueInstant, String artifact,
      String issuer) throws MarshallingException
  {
    ArtifactResolve req =
        (ArtifactResolve) XMLObjectSupport.buildXMLObject(ArtifactResolve.DEFAULT_ELEMENT_NAME);
    req.setID(id != null ? id : "_" + UUID.randomUUID());
    req.setIssueInstant(issueInstant != null ? issueInstant : Instant.now());
    req.setIssuer((Issuer) XMLObjectSupport.buildXMLObject(Issuer.DEFAULT_ELEMENT_NAME));
    req.getIssuer().setValue(issuer);
    req.setArtifact((Artifact) XMLObjectSupport.buildXMLObject(Artifact.DEFAULT_ELEMENT_NAME));
    req.getArtifact().setValue(artifact);
    XMLObjectSupport.marshall(req);
    return req;
  }
}
