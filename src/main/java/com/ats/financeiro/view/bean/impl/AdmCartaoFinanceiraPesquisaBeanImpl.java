/*
 * Lucene-backed search bean for card financing records that remembers whether a query has run.
 * executaConsulta calls filtrar and sets consultou only when it returns without exception, and
 * reiniciaConsulta clears the flag. filtrar saves the current search text for this view and user
 * before running the parent's filter. Both actions return null, keeping the user on the same view.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class AdmCartaoFinanceiraPesquisaBeanImpl<Pojo extends AdmCartaoFinanceira> extends
		GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = -1961919100646147911L;

	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	public String executaConsulta() {
		try {
			filtrar();
			consultou = true;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	public String reiniciaConsulta() {
		try {
			consultou = false;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(
				getNomeView(),
				getFiltro().getStringPesquisa(),
				getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
