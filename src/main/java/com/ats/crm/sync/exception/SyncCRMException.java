/*
 * Unchecked error for CRM sync that keeps its own message text and a flag telling whether it
 * should be logged.
 */
package com.ats.crm.sync.exception;

import com.ats.framework.util.NullUtil;

public class SyncCRMException extends RuntimeException {
	
	private static final long serialVersionUID = -4927835577745394982L;
	
	private String mensagem;
	
	/**
	 * Stays true for every constructor except the (message, gravarLog) one.
	 */
	private boolean gravarLog = true;
	
	public SyncCRMException() {
		//Exception genérica
	}
	
	public SyncCRMException(String message, Throwable e) {
		super(message, e);
		this.mensagem = message;
	}
	/**
	 * Only the (message, cause) constructor passes the text to super, so read it through
	 * getMensagem, which turns null into a non-null string.
	 */
	public SyncCRMException(String message) {
		this.mensagem = message;
	}
	
	public SyncCRMException(String message, boolean gravarLog) {
		this.mensagem = message;
		this.gravarLog = gravarLog;
	}

	public String getMensagem() {
		return NullUtil.stringNotNull(mensagem);
	}

	public boolean isGravarLog() {
		return gravarLog;
	}

}
