/*
 * Exposes one boolean setting, isValidaFilial, for telephony validation code to query.
 */
package com.ats.venda.view.helper.telefonia;

public interface ValidaTelefoniaHelper {
	
	/**
	 * Indica se a filial deve ser validada.
	 */
    public boolean isValidaFilial();
}
