/*
 * Search bean for document types that adds a run/reset cycle, tracked by a flag, around the
 * inherited filtering. executaConsulta calls filtrar, which first saves the current search string
 * for this view and user through the cadastro facade and then runs the parent search.
 * reiniciaConsulta only clears the flag.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class TipoDocumentoPesquisaBeanImpl<Pojo extends TipoDocumento> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = -6720969142924017405L;
	
	/**
	 * Becomes true only when filtrar completes without throwing, so the view can tell that a
	 * search has actually run.
	 */
	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	/**
	 * Returns null to keep the current view; any failure goes to the message service instead of
	 * propagating.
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

	/**
	 * The filter is saved before the parent search runs, so it is stored even if the search itself
	 * fails.
	 */
	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
	
}
