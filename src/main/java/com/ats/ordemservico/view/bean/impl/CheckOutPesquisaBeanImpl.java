/*
 * Full-text search screen for CheckOut that stops deletion of a selected check-out still in use.
 * It also saves each search string, keyed by view and user, before filtering.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.facade.CheckOutPesquisaFacade;
import com.ats.ordemservico.model.pojo.CheckOut;

public class CheckOutPesquisaBeanImpl<Pojo extends CheckOut> extends
		GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	@Override
	public String excluir() {

		// Tests the row selected in the results; if it is in use, an error suggests deactivating
		// it in its registration and null is returned without deleting.
		if (this.foiUtilizado(this.getPojoSelecionado())) {
			this.getMsgService().error(
					"O check-out "
							+ this.getPojoSelecionado().getNome()
							+ " está sendo utilizado, "
							+ "portanto não será permitido a sua exclusão."
							+ "\n"
							+ "Sugestão: Entre no cadastro do checkou e desative o mesmo.");
			return null;
		} else {
			return super.excluir();
		}
	}

	@SuppressWarnings("unchecked")
	private boolean foiUtilizado(final Pojo pojo) {
		return this.getCheckOutPesquisaFacade().estaSendoUtilizado(pojo);
	}

	private CheckOutPesquisaFacade<CheckOut> getCheckOutPesquisaFacade() {
		@SuppressWarnings("unchecked")
		final CheckOutPesquisaFacade<CheckOut> facade = (CheckOutPesquisaFacade<CheckOut>) this
				.getFacade();
		return facade;
	}

	@Override
	public String filtrar() {
		// Saved before the generic filtering runs, so it is stored even if filtering fails.
		this.getCadastroFacade().preservarFiltro(this.getNomeView(),
				this.getFiltro().getStringPesquisa(),
				this.getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
