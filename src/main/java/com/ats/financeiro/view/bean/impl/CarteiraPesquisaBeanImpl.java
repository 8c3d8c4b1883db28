/*
 * Lucene-backed search for Carteira that records whether a search has run and, before each filter,
 * stores the search string for the current user and view through the cadastro facade.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class CarteiraPesquisaBeanImpl<Pojo extends Carteira> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter>
		implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 1053952439701537235L;

	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	public String executaConsulta() {
		try {
			filtrar();
			// Set only after filtrar completes, and reset to false by reiniciaConsulta.
			this.consultou = true;
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}

	public String reiniciaConsulta() {
		try {
			this.consultou = false;
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}

	@Override
	public String filtrar() {
		// Stored before the superclass filtering, so the string is kept even when filtering fails.
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
