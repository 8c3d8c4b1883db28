/*
 * Full-text search screen for Categoria that blocks deleting a selected category in use and
 * suggests deactivating it in its own registration instead. It also stores each search string
 * before filtering.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.facade.CategoriaPesquisaFacade;
import com.ats.ordemservico.model.pojo.Categoria;

public class CategoriaPesquisaBeanImpl<Pojo extends Categoria> extends
		GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	@Override
	public String excluir() {

		// Checks the row chosen in the result list, not the form's pojo as the dialog does.
		if (this.foiUtilizada(this.getPojoSelecionado())) {
			this.getMsgService().error(
					"A categoria "
							+ this.getPojoSelecionado().getNome()
							+ " está sendo utilizada, "
							+ "portanto não será permitido a sua exclusão."
							+ "\n"
							+ "Sugestão: Entre no cadastro da categoria e desative a mesma.");
			return null;
		} else {
			return super.excluir();
		}
	}

	@SuppressWarnings("unchecked")
	private boolean foiUtilizada(final Pojo pojo) {
		return this.getCategoriaPesquisaFacade().estaSendoUtilizada(pojo);
	}

	private CategoriaPesquisaFacade<Categoria> getCategoriaPesquisaFacade() {
		@SuppressWarnings("unchecked")
		final CategoriaPesquisaFacade<Categoria> facade = (CategoriaPesquisaFacade<Categoria>) this
				.getFacade();
		return facade;
	}

	@Override
	public String filtrar() {
		// Saves the search text, keyed by this view's name and the current user's id, before the
		// generic filtering runs.
		this.getCadastroFacade().preservarFiltro(this.getNomeView(),
				this.getFiltro().getStringPesquisa(),
				this.getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
