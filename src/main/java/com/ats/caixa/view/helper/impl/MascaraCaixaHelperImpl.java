/*
 * Supplies the mask string to views by delegating to the ContaCaixaCadastroFacade's configMascara
 * on every call, with nothing cached. The facade must be injected through setContaCaixaFacade, or
 * getMascara fails with ConfigurationException from the getter.
 */
package com.ats.caixa.view.helper.impl;

import com.ats.caixa.facade.ContaCaixaCadastroFacade;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.view.helper.MascaraCaixaHelper;
import com.ats.framework.exception.ConfigurationException;

public class MascaraCaixaHelperImpl implements MascaraCaixaHelper {

	private ContaCaixaCadastroFacade<ContaCaixa> contaCaixaFacade;

	/**
	 * @return the contaCaixaFacade
	 */
	public ContaCaixaCadastroFacade<ContaCaixa> getContaCaixaFacade() {
		if (contaCaixaFacade == null) {
			throw new ConfigurationException("Fachada de Conta Caixa não configurada.");
		}
		return contaCaixaFacade;
	}

	/**
	 * @param facade the contaCaixaFacade to set
	 */
	public void setContaCaixaFacade(ContaCaixaCadastroFacade<ContaCaixa> facade) {
		this.contaCaixaFacade = facade;
	}

	@Override
	public String getMascara() {
		return getContaCaixaFacade().configMascara();
	}
}
