/*
 * Form helper for a maintenance dialog whose pojo is a FilialContratoCartao; its display and save
 * processing do nothing. What it does is hand out the backing bean and a bank-account selection
 * helper, both injected through setters. Each getter throws ConfigurationException when its field
 * is unset, and getSelecaoConta reads the bean, so setBean must be called first.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class CadastroFilialContratoCartaoHelperImpl implements FormHelper<StandardDialogoManutencaoBean<FilialContratoCartao, ?>, FilialContratoCartao>{
	private StandardDialogoManutencaoBean<FilialContratoCartao, ?> bean;
	private SelecaoContaBancariaHelper selecaoConta;
	
	@Override
	public void processaParaExibicao() {
	}

	public void processaParaGravacao() {
	}

	public StandardDialogoManutencaoBean<FilialContratoCartao, ?> getBean() {
		if (bean == null) {
			throw new ConfigurationException("Backing bean não informado.");
		}
		return bean;
	}

	@Override
	public void setBean(StandardDialogoManutencaoBean<FilialContratoCartao, ?> bean) {
		this.bean = bean;
	}
	
	public SelecaoContaBancariaHelper getSelecaoConta() {
		if (selecaoConta == null) {
			throw new ConfigurationException("Helper de seleção de conta bancária não configurado.");
		}
		// Re-links the selection helper to the bean's current pojo on every read, so it always
		// follows whichever record the dialog holds at that moment.
		selecaoConta.setObjetoPai(getBean().getPojo());
		return selecaoConta;
	}

	public void setSelecaoConta(SelecaoContaBancariaHelper selecaoConta) {
		this.selecaoConta = selecaoConta;
	}
}
