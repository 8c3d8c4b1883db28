/*
 * Criteria of the sales by product report.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

/**
 * Implements Filter directly rather than extending SearchFilterImpl; unlike VendaFilter, periodo
 * starts null here.
 */
public class VendaProdutoRelatorioFilter implements Filter {

	private static final long serialVersionUID = 614573929521147798L;

	/**
	 * The setter keeps the caller's array reference, so later changes to that array show through
	 * this filter.
	 */
	private Filial[] filiais;
	private Periodo periodo;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
