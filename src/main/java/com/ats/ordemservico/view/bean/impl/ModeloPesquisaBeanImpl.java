/*
 * Lucene-backed search list for Modelo that refuses to delete the selected row while the facade,
 * cast to ModeloPesquisaFacade, reports estaSendoUtilizado for it. The error message names the
 * model through getNome. filtrar stores the search string for this view and user through the
 * cadastro facade before running the inherited filter.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.facade.ModeloPesquisaFacade;
import com.ats.ordemservico.model.pojo.Modelo;

public class ModeloPesquisaBeanImpl<Pojo extends Modelo> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	@Override
	public String excluir() {
		if (foiUtilizado(getPojoSelecionado())) {
			getMsgService().error(
					"O modelo " + getPojoSelecionado().getNome() + " está sendo utilizado, "
							+ "portanto não será permitido a sua exclusão." + "\nSugestão: Entre no cadastro do modelo e desative o mesmo.");
			return null;
		} else {
			return super.excluir();
		}
	}

	private boolean foiUtilizado(Pojo pojo) {
		return getModeloPesquisaFacade().estaSendoUtilizado(pojo);
	}

	/**
	 * The injected facade must implement ModeloPesquisaFacade, or the first delete attempt throws
	 * ClassCastException.
	 */
	private ModeloPesquisaFacade<Modelo> getModeloPesquisaFacade() {
		return (ModeloPesquisaFacade<Modelo>) getFacade();
	}

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(),
				getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
