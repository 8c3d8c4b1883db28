/*
 * Unchecked failure while a report is produced: the data could not be read, the template could not
 * be compiled or filled, or the output could not be written.
 */
package com.ats.relatorio.exception;

public class ReportGenerationException extends RuntimeException {

	private static final long serialVersionUID = -3168270046297160423L;

	public ReportGenerationException(String mensagem) {
		super(mensagem);
	}

	public ReportGenerationException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

}
