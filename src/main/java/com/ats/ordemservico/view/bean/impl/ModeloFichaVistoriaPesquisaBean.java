/*
 * Lucene-backed search list for FichaVistoria that tracks whether a query has run. executaConsulta
 * calls filtrar and sets consultou only when filtrar returned without throwing. reiniciaConsulta
 * clears only that flag. filtrar stores the search string for this view and user before running
 * the inherited filter.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.model.pojo.FichaVistoria;

public class ModeloFichaVistoriaPesquisaBean<Pojo extends FichaVistoria>
		extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 2279299720919551077L;

	/**
	 * Starts false and becomes true after the first executaConsulta that succeeds.
	 */
	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	public String executaConsulta() {
		try {
			this.filtrar();
			this.consultou = true;
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
		return null;
	}

	public String reiniciaConsulta() {
		try {
			this.consultou = false;
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
