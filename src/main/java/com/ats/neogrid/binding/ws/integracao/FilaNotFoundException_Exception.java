/*
 * Fault of the NeoGrid integration web service when the queue number does not exist.
 */
package com.ats.neogrid.binding.ws.integracao;

import javax.xml.ws.WebFault;

@WebFault(name = "FilaNotFoundException", targetNamespace = "http://integracao.ws.neogrid.com/")
public class FilaNotFoundException_Exception extends Exception {

	private static final long serialVersionUID = 8164420393405113517L;

	public FilaNotFoundException_Exception(String message) {
		super(message);
	}

	public FilaNotFoundException_Exception(String message, Throwable cause) {
		super(message, cause);
	}

}
