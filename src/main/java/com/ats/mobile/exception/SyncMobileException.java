/*
 * Failure of a mobile sync request, answered to the device with the HTTP status it carries (500
 * when it carries none) and its message.
 */
package com.ats.mobile.exception;

import javax.ws.rs.core.Response.Status;

public class SyncMobileException extends RuntimeException {

	private static final long serialVersionUID = -2212347468196398146L;

	private final Status status;

	public SyncMobileException(String mensagem) {
		this(mensagem, null);
	}

	public SyncMobileException(String mensagem, Status status) {
		super(mensagem);
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}
}
