/*
 * Backs a Lucene-based search screen for financial plans. It records the search string for this
 * view and user before each inherited search, and the consultou flag tells the page whether a
 * query has completed.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class PlanoFinanceiraPesquisaBeanImpl<Pojo extends PlanoFinanceira> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {
	private static final long serialVersionUID = -5885570074856049232L;
	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}
	
	public String executaConsulta() {
		try {
			// If filtrar throws, the error is shown and consultou keeps its previous value.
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
