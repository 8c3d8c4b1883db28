/*
 * Search screen for financial agreements. Each search first stores the current search text for
 * this view and user, so the filter can be restored later, and then runs the inherited search. The
 * consultou flag records whether a search has succeeded since the last reset; a failing search is
 * reported through the message service and leaves the flag unchanged.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class ConvenioFinanceiroPesquisaBeanImpl<Pojo extends ConvenioFinanceiro> extends GenericPesquisaLuceneManutencaoBean<Pojo,SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 1241119084358047486L;

	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	/**
	 * Returning null keeps navigation on the current view. The flag is set only after filtrar
	 * returns without an exception.
	 */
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
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}


}
