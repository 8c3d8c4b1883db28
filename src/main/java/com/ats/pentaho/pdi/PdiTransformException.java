/*
 * Failure of a Kettle (Pentaho Data Integration) transformation: it was not found, could not be
 * loaded, or ended with errors; the log of the run comes with it when there is one.
 */
package com.ats.pentaho.pdi;

public class PdiTransformException extends RuntimeException {

	private static final long serialVersionUID = -8035106232004302866L;

	private final String log;

	public PdiTransformException(String mensagem) {
		this(mensagem, null, null);
	}

	public PdiTransformException(String mensagem, String log, Throwable causa) {
		super(mensagem, causa);
		this.log = log;
	}

	/**
	 * @return log da execução da transformação, ou null
	 */
	public String getLog() {
		return log;
	}

	@Override
	public String toString() {
		return log == null ? super.toString() : super.toString() + "\n" + log;
	}

}
