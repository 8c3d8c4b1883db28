/*
 * Payment forms counted when a cash desk is closed. SANGRIA holds what was withdrawn, so the
 * closing form treats it apart from the money that stays in the desk.
 */
package com.ats.venda.model.pojo.caixa.enumeration;

public enum TipoFormaPagamentoFechamentoCaixa {

	DINHEIRO,
	CHEQUE,
	CARTAO,
	CONVENIO,
	CREDITO,
	DEPOSITO,
	FINANCIAMENTO,
	RECEBER,
	TROCA,
	SANGRIA;
}
