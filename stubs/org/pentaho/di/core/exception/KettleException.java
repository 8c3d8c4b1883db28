/*
 * Stand-in for org.pentaho.di.core.exception.KettleException (Pentaho Data Integration, not served here):
 * any failure of the engine.
 */
package org.pentaho.di.core.exception;

public class KettleException extends Exception {

	private static final long serialVersionUID = 1L;

	public KettleException(String mensagem) {
		super(mensagem);
	}

	public KettleException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
