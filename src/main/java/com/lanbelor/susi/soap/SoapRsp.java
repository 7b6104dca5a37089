package com.lanbelor.susi.soap;

import jakarta.xml.soap.SOAPMessage;

/**
 * The answer of a SOAP Call: its SOAP Message.
 */
public record SoapRsp(SOAPMessage soap)
{
}
