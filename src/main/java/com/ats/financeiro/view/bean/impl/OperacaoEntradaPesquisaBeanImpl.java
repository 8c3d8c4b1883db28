/*
 * Backs a Lucene-based search screen for entry operations. Each search first stores the current
 * search string for this view and user, then runs the inherited filtering. executaConsulta and
 * reiniciaConsulta turn a flag on and off that tells the page whether a query has run.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class OperacaoEntradaPesquisaBeanImpl<Pojo extends OperacaoEntrada> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {
	private static final long serialVersionUID = -6993755596534197936L;
	private boolean consultou;
	
	public Boolean getConsultou() {
		return consultou;
	}
	
	public String executaConsulta() {
		try {
			filtrar();
			// Set only after filtrar returns normally, so a failed search leaves the flag as it
			// was.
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
