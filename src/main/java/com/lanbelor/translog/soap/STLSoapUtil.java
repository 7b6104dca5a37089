package com.lanbelor.translog.soap;

import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import javax.xml.transform.*;
import javax.xml.transform.dom.*;

import org.w3c.dom.Element;

/**
 * Helpers for SOAP Messages.
 */
public class STLSoapUtil
{
  /**
   * Returns a copy of the first Element inside the SOAP Body whose attributes, unlike SAAJ's, have
   * local names, as OpenSAML needs.
   */
  public static Element getBodyRootElem(SOAPMessage message) throws SOAPException
  {
    DOMResult copy = new DOMResult();
    try
    {
      TransformerFactory.newInstance().newTransformer().transform(
          new DOMSource(message.getSOAPBody().getElementsByTagNameNS("*", "*").item(0)), copy);
    }
    catch (TransformerException e)
    {
      throw new SOAPException(e);
    }
    return (Element) copy.getNode().getFirstChild();
  }
}
