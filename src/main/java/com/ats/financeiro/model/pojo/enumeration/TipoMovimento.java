/*
 * Kind of a movement on a financial document. The constants are stored by position, and native
 * queries read LIQUIDACAO_TOTAL as 3, LIQUIDACAO_PARCIAL as 4 and AGRUPAMENTO_DOCUMENTO as 12, so
 * the order must not change.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoMovimento {
	INCLUSAO,
	ALTERACAO,
	TRANSFERENCIA,
	LIQUIDACAO_TOTAL,
	LIQUIDACAO_PARCIAL,
	ESTORNO_LIQUIDACAO,
	PROTESTO,
	ESTORNO_PROTESTO,
	PRORROGACAO,
	DEVOLUCAO,
	CANCELAMENTO,
	EXCLUSAO,
	AGRUPAMENTO_DOCUMENTO;
}
