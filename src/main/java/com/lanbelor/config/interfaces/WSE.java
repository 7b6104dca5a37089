package com.lanbelor.config.interfaces;

/**
 * A Web Service Endpoint from the configuration.
 */
public interface WSE
{
  /** @return the URL of the Endpoint */
  String getUrl();
}
