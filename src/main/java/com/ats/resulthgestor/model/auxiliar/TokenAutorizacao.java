/*
 * Authorization token returned by Resulth Gestor.
 */
package com.ats.resulthgestor.model.auxiliar;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown properties in the JSON reply are skipped while reading it, so only token is bound and
 * extra fields in the response raise no error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenAutorizacao implements Serializable {

	private static final long serialVersionUID = -4386307788409521633L;

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
