/*
 * Maintenance dialog for Intervencao records that refuses to delete one still in use. excluir asks
 * the facade, cast to IntervencaoCadastroFacade, whether intervencaoUtilizada holds for the
 * dialog's current pojo. If it does, excluir shows an error and returns null; otherwise it hands
 * over to the inherited delete.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.ordemservico.facade.IntervencaoCadastroFacade;
import com.ats.ordemservico.model.pojo.Intervencao;

public class IntervencaoDialogoManutencaoBeanImpl<Pojo extends Intervencao>
		extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	@Override
	public String excluir() {
		if (foiUtilizado()) {
			getMsgService().error("Esta intervenção está sendo utilizada, portanto não será permitido a sua "
					+ "exclusão.\n" + "Sugestão: Desative a mesma.");
			return null;
		} else {
			return super.excluir();
		}
	}

	/**
	 * The injected facade must implement IntervencaoCadastroFacade, or the first delete attempt
	 * throws ClassCastException.
	 */
	private IntervencaoCadastroFacade<Intervencao> getIntervencaoCadastroFacade() {
		return (IntervencaoCadastroFacade<Intervencao>) getFacade();
	}

	/**
	 * Checks the pojo open in the dialog, not a row selected in a list.
	 */
	private boolean foiUtilizado() {
		return getIntervencaoCadastroFacade().intervencaoUtilizada(getPojo());
	}

}
