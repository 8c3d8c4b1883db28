/*
 * How a cheque enters a batch liquidation: issued now, or selected among the cheques on hand.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoEmissaoSelecaoCheque {
	EMISSAO,
	SELECAO;
}
