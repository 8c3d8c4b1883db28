/*
 * Lucene-backed search list for Intervencao. Deleting the selected row is refused with an error
 * while the facade, cast to IntervencaoPesquisaFacade, reports intervencaoUtilizada. filtrar first
 * stores the current search string for this view and user through the cadastro facade, then runs
 * the inherited filter.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.facade.IntervencaoPesquisaFacade;
import com.ats.ordemservico.model.pojo.Intervencao;

public class IntervencaoPesquisaBeanImpl<Pojo extends Intervencao>
		extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	@Override
	public String excluir() {
		if (foiUtilizado()) {
			getMsgService().error("Esta intervenção está sendo utilizada, portanto não será permitido a sua "
					+ "exclusão.\n" + "Sugestão: Entre no cadastro de intervenção e desative a mesma.");
			return null;
		} else {
			return super.excluir();
		}
	}

	/**
	 * The facade must implement IntervencaoPesquisaFacade for this cast to succeed.
	 */
	private IntervencaoPesquisaFacade<Intervencao> getIntervencaoPesquisaFacade() {
		return (IntervencaoPesquisaFacade<Intervencao>) getFacade();
	}

	/**
	 * Uses the row selected in the list, not a pojo open in a dialog.
	 */
	private boolean foiUtilizado() {
		return getIntervencaoPesquisaFacade().intervencaoUtilizada(getPojoSelecionado());
	}

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(),
				getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
