/*
 * Maintenance dialog for Categoria that refuses to delete a category the facade reports as in use,
 * showing an error that names it and suggests deactivating it instead; unused categories fall
 * through to the generic deletion.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.ordemservico.facade.CategoriaCadastroFacade;
import com.ats.ordemservico.model.pojo.Categoria;

public class CategoriaDialogoManutencaoBeanImpl<Pojo extends Categoria>
		extends
		GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	@Override
	public String excluir() {
		if (this.foiUtilizada(this.getPojo())) {
			this.getMsgService().error(
					"A categoria "
							+ this.getPojo().getNome()
							+ " está sendo utilizada, "
							+ "portanto não será permitido a sua exclusão."
							+ "\n" + "Sugestão: Desative a mesma.");
			// A null outcome keeps the dialog open and leaves the record untouched.
			return null;
		} else {
			return super.excluir();
		}
	}

	@SuppressWarnings("unchecked")
	private boolean foiUtilizada(final Pojo pojo) {
		return this.getCategoriaCadastroFacade().estaSendoUtilizada(pojo);
	}

	/**
	 * The generic facade must be a CategoriaCadastroFacade, or the cast throws when a deletion is
	 * checked.
	 */
	private CategoriaCadastroFacade<Categoria> getCategoriaCadastroFacade() {
		@SuppressWarnings("unchecked")
		final CategoriaCadastroFacade<Categoria> facade = (CategoriaCadastroFacade<Categoria>) this
				.getFacade();
		return facade;
	}

}
