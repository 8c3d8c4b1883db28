/*
 * Maintenance dialog for CheckOut that refuses to delete a check-out the facade reports as in use,
 * showing an error with its name and a suggestion to deactivate it; otherwise the generic deletion
 * runs.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.ordemservico.facade.CheckOutCadastroFacade;
import com.ats.ordemservico.model.pojo.CheckOut;

public class CheckOutDialogoManutencaoBeanImpl<Pojo extends CheckOut>
		extends
		GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	@Override
	public String excluir() {
		if (this.foiUtilizado(this.getPojo())) {
			this.getMsgService().error(
					"O check-out "
							+ this.getPojo().getNome()
							+ " está sendo utilizado, "
							+ "portanto não será permitido a sua exclusão."
							+ "\n" + "Sugestão: Desative o mesmo.");
			// Null keeps the dialog open with nothing deleted.
			return null;
		} else {
			return super.excluir();
		}
	}

	@SuppressWarnings("unchecked")
	private boolean foiUtilizado(final Pojo pojo) {
		return this.getCheckOutCadastroFacade().estaSendoUtilizado(pojo);
	}

	/**
	 * The generic facade must be a CheckOutCadastroFacade, otherwise the cast throws when deletion
	 * is checked.
	 */
	private CheckOutCadastroFacade<CheckOut> getCheckOutCadastroFacade() {
		@SuppressWarnings("unchecked")
		final CheckOutCadastroFacade<CheckOut> facade = (CheckOutCadastroFacade<CheckOut>) this
				.getFacade();
		return facade;
	}

}
