package com.lanbelor.translog.soap;

import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * Transaction Log of SOAP Calls.
 */
public class STLSoap
{
  private static final Logger LOG = Logger.getLogger(STLSoap.class.getName());

  /** Writes the XML of the SOAP Message to the log. */
  public void log(SOAPMessage message) throws SOAPException, IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    message.writeTo(out);
    LOG.info(out.toString());
  }
}
