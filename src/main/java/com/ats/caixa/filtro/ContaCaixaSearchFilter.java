/*
 * Search filter of the cash-account register; dados carries the listed accounts to the report.
 */
package com.ats.caixa.filtro;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

public class ContaCaixaSearchFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1603817590464319297L;

	private List<? extends ContaCaixa> dados;

	public List<? extends ContaCaixa> getDados() {
		return dados;
	}

	public void setDados(List<? extends ContaCaixa> dados) {
		this.dados = dados;
	}
}
