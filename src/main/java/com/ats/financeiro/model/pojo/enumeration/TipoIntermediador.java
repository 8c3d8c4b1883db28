/*
 * Kind of a financial intermediary: card operator or finance company, or agreement.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoIntermediador {
	CARTAO_FINANCEIRA,
	CONVENIO;
}
