/*
 * Unchecked failure of a call to the e-commerce sync service, carrying the service's message when
 * there is one.
 */
package com.ats.magentosync.exception;

public class MagentoSyncException extends RuntimeException {

	private static final long serialVersionUID = 3399826315017357962L;

	public MagentoSyncException(String mensagem) {
		super(mensagem);
	}

	public MagentoSyncException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

}
