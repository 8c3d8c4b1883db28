/*
 * One card confirmation with problems listed on the reconciliation adjustment screen: its branch
 * and the reconciliation result of its installment.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

public class AjusteConciliacaoAux implements Serializable {

	private static final long serialVersionUID = 3151815268934165550L;

	private String codigoFilial;
	private ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado;

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public ConciliacaoCartaoConfirmacao.ResultadoConciliacao getResultado() {
		return resultado;
	}

	public void setResultado(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado) {
		this.resultado = resultado;
	}
}
