/*
 * Criteria of the consultation of processed card return files: the period (processing, send or
 * movement date) and the operators.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class ArquivoProcessadoConciliacaoCartaoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -1032003749500924843L;

	private Periodo periodo;
	private TipoOperadoraCartao[] operadoras;

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoOperadoraCartao[] getOperadoras() {
		return operadoras;
	}

	public void setOperadoras(TipoOperadoraCartao[] operadoras) {
		this.operadoras = operadoras;
	}
}
