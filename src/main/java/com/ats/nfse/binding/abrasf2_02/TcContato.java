/*
 * Phone and e-mail of a person.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Used by both TcDadosPrestador and TcDadosTomador; Telefone is written before Email.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcContato", propOrder = { "telefone", "email" })
public class TcContato implements Serializable {

	private static final long serialVersionUID = 1L;

	// Kept as a String, so formatting characters and leading zeros stay as given; no check is made
	// here.
	@XmlElement(name = "Telefone")
	protected String telefone;
	// Stored as given; null leaves the Email element out.
	@XmlElement(name = "Email")
	protected String email;

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String valor) {
		this.telefone = valor;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String valor) {
		this.email = valor;
	}
}
