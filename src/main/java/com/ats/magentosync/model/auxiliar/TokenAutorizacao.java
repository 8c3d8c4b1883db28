/*
 * Authorization token returned by the sync service.
 */
package com.ats.magentosync.model.auxiliar;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Holds the single token string of the service's JSON answer; ignoreUnknown lets Jackson skip any
 * other property of that answer instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenAutorizacao implements Serializable {

	private static final long serialVersionUID = 2898616123916219305L;

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
