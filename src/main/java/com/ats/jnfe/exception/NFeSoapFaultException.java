/*
 * The web service answered with a SOAP fault: the message tells its reason and the XML received
 * is kept.
 */
package com.ats.jnfe.exception;

public class NFeSoapFaultException extends RuntimeException {

	private static final long serialVersionUID = -4141906424098485230L;

	private final String xml;

	public NFeSoapFaultException(String mensagem, String xml, Throwable causa) {
		super(mensagem, causa);
		this.xml = xml;
	}

	public String getXml() {
		return xml;
	}
}
