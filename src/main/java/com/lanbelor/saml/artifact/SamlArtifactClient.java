package com.lanbelor.saml.artifact;

import org.opensaml.core.config.InitializationException;
import org.opensaml.core.config.InitializationService;

/**
 * Base of the SAML Clients: initialises OpenSAML once.
 */
public abstract class SamlArtifactClient
{
  static
  {
    try
    {
      InitializationService.initialize();
    }
    catch (InitializationException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }
}
