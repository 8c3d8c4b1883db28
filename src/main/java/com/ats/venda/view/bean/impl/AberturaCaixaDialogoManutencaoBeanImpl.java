/*
 * Maintenance dialog for AberturaCaixa records that runs the facade's possuiMovimento check on the
 * current pojo before the inherited change or delete runs. Any exception from the check or from
 * the inherited action goes to the message service, and the action returns null instead of a
 * navigation outcome.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.facade.caixa.AberturaCaixaCadastroFacade;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

/**
 * Implementação de um diálogo de cadastro de caixa de abertura de acordo com as necessidades do projeto.
 * 
 * @param <Pojo> Tipo de pojo manipulado pelo diálogo.
 */
public class AberturaCaixaDialogoManutencaoBeanImpl<Pojo extends AberturaCaixa> 
		extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	@Override
	public String alterar() {
		try {
			possuiMovimento();
			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public String excluir() {
		try {
			possuiMovimento();
			return super.excluir();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	/**
	 * Casts the injected facade to AberturaCaixaCadastroFacade, so a facade of another type fails
	 * here with a ClassCastException, which the calling action's catch reports. The check's result
	 * is ignored, so only an exception can stop the action.
	 */
	private void possuiMovimento() {
		((AberturaCaixaCadastroFacade) getFacade()).possuiMovimento(getPojo());
	}

}
