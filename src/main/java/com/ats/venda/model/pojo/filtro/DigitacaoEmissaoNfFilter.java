/*
 * Criteria of the typed invoices search.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class DigitacaoEmissaoNfFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 923966573047360616L;

	private Periodo periodoEmissao;

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	/**
	 * Creates an empty Periodo so that getPeriodoEmissao returns a non-null value on a new
	 * instance. setPeriodoEmissao(null) can still clear it afterwards.
	 */
	public DigitacaoEmissaoNfFilter() {
		this.periodoEmissao = new Periodo();
	}
}
