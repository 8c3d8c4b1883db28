/*
 * Search bean for receivable-document operations that adds a run/reset cycle, tracked by a flag,
 * around the inherited filtering. executaConsulta calls filtrar, which first saves the current
 * search string for this view and user through the cadastro facade and then delegates to the
 * parent search. reiniciaConsulta only clears the flag.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class OperacaoDocumentoReceberPesquisaBeanImpl<Pojo extends OperacaoDocumentoReceber> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 3382758345961105120L;

	/**
	 * Becomes true only after filtrar returns without throwing, so a failed search leaves the
	 * previous state in place.
	 */
	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	/**
	 * Returns null so the view does not navigate; any exception goes to the message service
	 * instead of propagating.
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
	 * then fails.
	 */
	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
