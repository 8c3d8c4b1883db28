/*
 * Identifies the cash-desk closing whose receipt is printed.
 */
package com.ats.venda.model.pojo.caixa.filtro;

import com.ats.framework.model.pojo.Filter;

/**
 * Implements Filter directly, not SearchFilterImpl. fechamentoId is a Long wrapper and stays null
 * until set.
 */
public class ReciboFechamentoCaixaFilter implements Filter {

	private static final long serialVersionUID = 400118053471845543L;

	private Long fechamentoId;

	public Long getFechamentoId() {
		return fechamentoId;
	}

	public void setFechamentoId(Long fechamentoId) {
		this.fechamentoId = fechamentoId;
	}
}
