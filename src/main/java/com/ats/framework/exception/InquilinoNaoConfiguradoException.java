/*
 * Configuration failure of one tenant: its Spring settings could not be found or loaded, or the
 * tenants could not be listed.
 */
package com.ats.framework.exception;

public class InquilinoNaoConfiguradoException extends ConfigurationException {

	private static final long serialVersionUID = -6137458002716437902L;

	public InquilinoNaoConfiguradoException(final String mensagem) {
		super(mensagem);
	}

	public InquilinoNaoConfiguradoException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
	}

}
