/*
 * Answer of an NF-e web service: its status code (cStat), the reason (xMotivo) and the XML
 * received.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;

public class Retorno implements Serializable {

	private static final long serialVersionUID = -1029364973055207851L;

	private String cStat;
	private String xMotivo;
	private String xmlRecebido;

	public String getCStat() {
		return cStat;
	}

	public void setCStat(final String cStat) {
		this.cStat = cStat;
	}

	public String getXMotivo() {
		return xMotivo;
	}

	public void setXMotivo(final String xMotivo) {
		this.xMotivo = xMotivo;
	}

	public String getXmlRecebido() {
		return xmlRecebido;
	}

	public void setXmlRecebido(final String xmlRecebido) {
		this.xmlRecebido = xmlRecebido;
	}
}
