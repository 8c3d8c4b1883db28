/*
 * Recipient of a templated e-mail: a display name and an address. Two recipients with the same
 * address, whatever the case of its letters, are the same recipient.
 */
package com.ats.framework.model.pojo.impl;

import java.io.Serializable;

public class Destinatario implements Serializable {

	private static final long serialVersionUID = -6479404587419262380L;

	private String nome;

	private String email;

	public Destinatario() {
	}

	public Destinatario(final String nome, final String email) {
		this.nome = nome;
		this.email = email;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Destinatario) || email == null) {
			return false;
		}
		return email.trim().equalsIgnoreCase(((Destinatario) obj).getEmail() == null ? null : ((Destinatario) obj).getEmail().trim());
	}

	@Override
	public int hashCode() {
		return email == null ? 0 : email.trim().toLowerCase().hashCode();
	}

}
