/*
 * Master-detail helper for rows under a Causa. incluir hands the current rows to a
 * DefeitoCausaValidationService, adds the edited row, starts a fresh one and refocuses. valida
 * sends the row check to the same service, and limpa also empties the row list.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.CausaSolucaoBase;
import com.ats.ordemservico.service.DefeitoCausaValidationService;

/**
 * Implementa as associacoes do {@link MestreDetalheHelperImpl}.<br>
 * <br>
 * Implementa as associacoes do {@link CausaSolucaoMestreDetalhe}.<br>
 * <br>
 * 
 */
public abstract class AbstractCausaSolucaoMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends Causa, PojoTabela extends CausaSolucaoBase>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 6211692449421752435L;

	private final Integer DEFAULT_MAXIMO_LINHAS = 6;

	private DefeitoCausaValidationService<CausaSolucaoBase> validation;

	public DefeitoCausaValidationService<CausaSolucaoBase> getValidation() {

		if (this.validation == null) {
			// Fails fast with ConfigurationException instead of returning null, so a missing
			// injection surfaces on first use.
			throw new ConfigurationException("Servico não configurado corretamente.");
		}

		return validation;
	}

	public void setValidation(DefeitoCausaValidationService<CausaSolucaoBase> validation) {
		this.validation = validation;
	}

	@Override
	public String incluir() {

		try {

			// collectionNotNull keeps a null item list from reaching the service.
			getValidation().setItens(NullUtil.collectionNotNull(this.getItens()));

			this.incluiPojoTabela();
			this.novoPojoTabela();
			this.aposAtualizacaoItens();
			this.focaPrimeiro();
		} catch (Exception e) {

			// Focus is reset and the exception is shown as a message instead of propagating; the
			// null return keeps JSF on the same view.
			this.focaPrimeiro();
			this.getMessageService().exception(e);
		}

		return null;
	}

	@Override
	protected void valida() {

		getValidation().valida(this.getPojoTabela(), null);
	}

	@Override
	public void limpa() {

		super.limpa();

		this.getItens().clear();
	}

	public int getDefaultMaximoLinhas() {
		return DEFAULT_MAXIMO_LINHAS;
	}
}
