/*
 * Unchecked failure of a business rule raised inside a BO, such as data that a stock movement
 * cannot do without.
 */
package com.ats.framework.exception;

public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 3318924750192663714L;

	public BusinessException(final String mensagem) {
		super(mensagem);
	}

}
