/*
 * Unchecked failure caused by wiring or settings: a collaborator that was never injected, a
 * configuration file that cannot be read, a setting with no value.
 */
package com.ats.framework.exception;

public class ConfigurationException extends RuntimeException {

	private static final long serialVersionUID = 4528396178370719561L;

	public ConfigurationException() {
		super();
	}

	public ConfigurationException(final String mensagem) {
		super(mensagem);
	}

	public ConfigurationException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
	}

}
