/*
 * What a device sends to activate itself: the token of its registration, its own id and its name.
 */
package com.ats.mobile.model.sync;

import java.io.Serializable;

public class ActivationMobile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private String device;
	private String nome;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
