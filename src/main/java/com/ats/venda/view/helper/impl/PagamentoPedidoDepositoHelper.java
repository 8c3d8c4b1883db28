/*
 * Backs the deposit payment component. It exposes the injected bank-account selection helper and
 * reads from the order configuration whether a deposit needs a document number. Both dependencies
 * are setter-injected, and their getters throw ConfigurationException when unset.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

public class PagamentoPedidoDepositoHelper extends FormaPagamentoWrapperHelper<PagamentoPedidoDinheiro> {

	private SelecaoContaBancariaHelper contaBancariaHelper;
	private PedidoConfigurationService<PedidoConfiguration> configuration;
	
	public SelecaoContaBancariaHelper getContaBancariaHelper() {
		if (this.contaBancariaHelper == null) {
			throw new ConfigurationException("Helper de conta bancária não configurado.");
		}
		// Rebinds the account helper to the current bean on every access so it always edits the
		// payment being shown.
		this.contaBancariaHelper.setObjetoPai(getBean());
		return this.contaBancariaHelper;
	}
	public void setContaBancariaHelper(SelecaoContaBancariaHelper contaBancariaHelper) {
		this.contaBancariaHelper = contaBancariaHelper;
	}
	
	/**
	 * Resets bank, agency and account number on the account helper.
	 */
	public void limpa() {
		this.contaBancariaHelper.setBanco("");
		this.contaBancariaHelper.setAgencia("");
		this.contaBancariaHelper.setNumeroConta("");
	}
	
	public Boolean getExigeNumDocDeposito() {
		// False when no deposit entry type is configured; otherwise that type's exigeDocumento
		// flag decides.
		if (getConfiguration().getFinanceiro().getTipoLancamentoDeposito() != null) {
			return getConfiguration().getFinanceiro().getTipoLancamentoDeposito().getExigeDocumento();
		}
		return false;
	}
	
	public PedidoConfigurationService<PedidoConfiguration> getConfiguration() {
		if (this.configuration == null) {
			throw new ConfigurationException("Serviço de configuração não definido.");
		}
		return this.configuration;
	}
	public void setConfiguration(PedidoConfigurationService<PedidoConfiguration> configuration) {
		this.configuration = configuration;
	}
	
}
