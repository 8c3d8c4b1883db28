/*
 * Unchecked failure to load or change a spreadsheet.
 */
package com.ats.framework.exception;

public class PlanilhaException extends RuntimeException {

	private static final long serialVersionUID = 2570183524418815004L;

	public PlanilhaException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
	}

}
