/*
 * Which documents a liquidation query covers: receivables or payables.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoDocumentoConsulta {
	RECEBER,
	PAGAR;
}
