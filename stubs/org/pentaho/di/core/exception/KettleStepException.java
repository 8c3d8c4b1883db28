/*
 * Stand-in for org.pentaho.di.core.exception.KettleStepException (Pentaho Data Integration, not served here):
 * a failure inside a step.
 */
package org.pentaho.di.core.exception;

public class KettleStepException extends KettleException {

	private static final long serialVersionUID = 1L;

	public KettleStepException(String mensagem) {
		super(mensagem);
	}

	public KettleStepException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
