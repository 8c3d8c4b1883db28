/*
 * The reply of a city hall to an NFS-e request: the raw XML received, the messages it carries and
 * the reply converted to its binding class. The element stays null when the XML could not be
 * converted, so the raw XML and the messages are all a caller can count on.
 */
package com.ats.nfse.pojo.auxiliar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RetornoNfse<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private String xml;

	private List<MensagemNfse> mensagens = new ArrayList<MensagemNfse>();

	private T elemento;

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public List<MensagemNfse> getMensagens() {
		return mensagens;
	}

	public void setMensagens(List<MensagemNfse> mensagens) {
		this.mensagens = mensagens;
	}

	public T getElemento() {
		return elemento;
	}

	public void setElemento(T elemento) {
		this.elemento = elemento;
	}

	@Override
	public String toString() {
		return new StringBuilder("RetornoNfse [mensagens=").append(mensagens).append(", xml=").append(xml).append("]").toString();
	}
}
