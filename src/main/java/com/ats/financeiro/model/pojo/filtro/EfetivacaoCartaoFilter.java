/*
 * Criteria of the effectivation of card receivables: the branch and the due period.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class EfetivacaoCartaoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 6590474960386207784L;

	private Filial filial;
	private Periodo periodo;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
