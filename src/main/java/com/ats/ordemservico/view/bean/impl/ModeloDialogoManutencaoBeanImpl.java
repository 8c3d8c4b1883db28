/*
 * Maintenance dialog for Modelo records that refuses to delete a model still in use. excluir asks
 * the facade, cast to ModeloCadastroFacade, whether estaSendoUtilizado holds for the current pojo.
 * If it does, the error message names the model through getNome and nothing is deleted; otherwise
 * the inherited delete runs.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.ordemservico.facade.ModeloCadastroFacade;
import com.ats.ordemservico.model.pojo.Modelo;

public class ModeloDialogoManutencaoBeanImpl<Pojo extends Modelo>
		extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	@Override
	public String excluir() {
		if (foiUtilizado(getPojo())) {
			getMsgService()
					.error("O modelo " + getPojo().getNome() + " está sendo utilizado, "
							+ "portanto não será permitido a sua exclusão."
							+ "\nSugestão: Desative o mesmo.");
			return null;
		} else {
			return super.excluir();
		}
	}

	private boolean foiUtilizado(Pojo pojo) {
		return getModeloCadastroFacade().estaSendoUtilizado(pojo);
	}

	/**
	 * The injected facade must implement ModeloCadastroFacade, or a delete attempt throws
	 * ClassCastException.
	 */
	private ModeloCadastroFacade<Modelo> getModeloCadastroFacade() {
		return (ModeloCadastroFacade<Modelo>) getFacade();
	}

}
