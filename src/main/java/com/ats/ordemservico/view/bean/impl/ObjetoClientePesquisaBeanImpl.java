/*
 * Lucene-backed search for ObjetoCliente records that keeps its own consultou flag instead of the
 * inherited one. filtrar first saves the search string through the cadastro facade, keyed by view
 * name and user id, and then runs the inherited filter.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.model.pojo.ObjetoCliente;

@SuppressWarnings("all")
public class ObjetoClientePesquisaBeanImpl<Pojo extends ObjetoCliente> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 7673893770688841672L;

	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	public String executaConsulta() {

		try {
			filtrar();
			// Set only after filtrar returns normally; an exception leaves the previous value and
			// is shown through the message service.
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
