/*
 * Stand-in for org.pentaho.di.core.exception.KettleValueException (Pentaho Data Integration, not served here):
 * a value that can't be read as the asked type.
 */
package org.pentaho.di.core.exception;

public class KettleValueException extends KettleException {

	private static final long serialVersionUID = 1L;

	public KettleValueException(String mensagem) {
		super(mensagem);
	}

	public KettleValueException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
