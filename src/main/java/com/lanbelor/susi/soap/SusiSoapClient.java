package com.lanbelor.susi.soap;

import com.lanbelor.config.interfaces.WSE;
import com.lanbelor.translog.soap.STLSoap;

import jakarta.xml.soap.*;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * SOAP 1.1 Client for a Service Endpoint.
 */
public class SusiSoapClient
{
  private static final String WSSE_NS =
      "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

  private WSE endpoint;
  private Element[] assertions;
  private STLSoap stl;

  /**
   * Constructor for a Client of the endpoint that sends the assertions, if any, in a WS-Security
   * header and logs each message to stl.
   */
  public SusiSoapClient(WSE endpoint, Element[] assertions, STLSoap stl)
  {
    this.endpoint = endpoint;
    this.assertions = assertions;
    this.stl = stl;
  }

  /**
   * Posts a SOAP Request with a copy of body and the SOAPAction action, and returns the answer.
   */
  public SoapRsp processSoap(Element body, String action) throws SOAPException, IOException
  {
    SOAPMessage req = MessageFactory.newInstance().createMessage();
    if (assertions != null && assertions.length > 0)
    {
      SOAPElement security = req.getSOAPHeader().addChildElement("Security", "wsse", WSSE_NS);
      for (Element assertion : assertions)
      {
        security.appendChild(req.getSOAPPart().importNode(assertion, true));
      }
    }
    req.getSOAPBody().appendChild(req.getSOAPPart().importNode(body, true));
    req.getMimeHeaders().setHeader("SOAPAction", "\"" + action + "\"");
    stl.log(req);

    try (SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection())
    {
      SOAPMessage rsp = connection.call(req, endpoint.getUrl());
      stl.log(rsp);
      return new SoapRsp(rsp);
    }
  }
}
