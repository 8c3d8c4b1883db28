/*
 * Lucene-backed search bean for payment conditions. filtrar first stores the current search string
 * for this view under the logged user's id, then delegates to the parent filter. executaConsulta
 * runs it and raises consultou only if nothing was thrown, while reiniciaConsulta lowers it. Both
 * actions return null, so the same view is shown again.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class CondicaoPagamentoBeanImpl<Pojo extends CondicaoPagamento>
		extends
		GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 7296817238018233012L;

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
