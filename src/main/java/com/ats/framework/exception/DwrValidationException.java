/*
 * Validation failure raised by a DWR master-detail grid, reported back to the page like any other
 * validation failure.
 */
package com.ats.framework.exception;

public class DwrValidationException extends ValidationException {

	private static final long serialVersionUID = 2219017364052893437L;

	public DwrValidationException(final String mensagem) {
		super(mensagem);
	}

}
