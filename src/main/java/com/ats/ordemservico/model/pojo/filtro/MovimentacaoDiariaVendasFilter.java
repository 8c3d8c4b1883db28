/*
 * Criteria of the daily sales movement: branches and period; dados carries the rows to print.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;

import java.util.List;

/**
 * Adds branches, a period and the result rows to SearchFilterImpl, all null until set.
 */
public class MovimentacaoDiariaVendasFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1124682296336515093L;

	/**
	 * The array is stored and returned by reference, so later changes to it show through the
	 * getter.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * A wildcard list that can be read as MovimentoDiarioAuxiliar; only null can be added through
	 * this type.
	 */
	private List<? extends MovimentoDiarioAuxiliar> dados;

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

	public List<? extends MovimentoDiarioAuxiliar> getDados() {
		return dados;
	}

	public void setDados(List<? extends MovimentoDiarioAuxiliar> dados) {
		this.dados = dados;
	}

}
