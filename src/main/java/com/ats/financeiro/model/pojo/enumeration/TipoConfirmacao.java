/*
 * Whether an optional step is always done, never done, or asked to the user each time.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoConfirmacao {
	SEMPRE,
	NUNCA,
	PEDE_CONFIRMACAO;
}
