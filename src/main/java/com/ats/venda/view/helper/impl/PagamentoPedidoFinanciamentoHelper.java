/*
 * Supports financed payment components by binding a setter-injected financing helper to the
 * Financiamento of the current payment. Before saving, it checks that a financeira was chosen. The
 * financing object is created lazily, so the helper is always given a non-null pojo. The
 * administrator type description must be configured, or any save fails with
 * ConfigurationException.
 */
package com.ats.venda.view.helper.impl;

import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.view.helper.MovimentoFinanciamentoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;

/**
 * Helper básico para implementações do componente de pagamento via financiamento.
 */
public class PagamentoPedidoFinanciamentoHelper extends FormaPagamentoWrapperHelper<AbstractPagamentoPedidoFinanciamento> {
	
	private MovimentoFinanciamentoHelper<Financiamento> financiamentoHelper;
	private String descricaoTipoAdministradora;
	
	/**
	 * Valida a seleção da financeira antes da gravação, lançando ValidationException
	 * quando ela não foi informada.
	 */
	@Override
	public void processaParaGravacao() {
		// Both getters run before the check, so a missing description or helper fails with
		// ConfigurationException; the base save runs only after the financeira passes the check.
		new ValidationDSL().naoNulo(this.getDescricaoTipoAdministradora(), this.getFinanciamentoHelper().getFinanceira()).valida();
		super.processaParaGravacao();
	}
	
	/**
	 * Retorna o financiamento da forma de pagamento atual.
	 * @return POJO Financiamento
	 */
	public Financiamento getFinanciamento() {
		if (this.getForma().getFinanciamento() == null) {
			// Created on first access so the forma and the helper never see a null financiamento.
			this.getForma().setFinanciamento(new Financiamento());
		}
		return this.getForma().getFinanciamento();
	}
	/**
	 * Seta o financiamento da forma de pagamento atual.
	 * @param financiamento POJO
	 */
	public void setFinanciamento(Financiamento financiamento) {
		this.getForma().setFinanciamento(financiamento);
	}
	
	/**
	 * @return Helper do financiamento.
	 */
	public MovimentoFinanciamentoHelper<Financiamento> getFinanciamentoHelper() {
		if (this.financiamentoHelper == null) {
			throw new ConfigurationException("Helper de financiamento não configurado.");
		}
		// Rebinds the helper's pojo on every access, keeping it on the current forma's
		// financiamento and creating one if needed.
		this.financiamentoHelper.setPojo(this.getFinanciamento());
		return this.financiamentoHelper;
	}
	/**
	 * Seta o helper para seleção do financiamento.
	 * @param financiamentoHelper Helper customizado
	 */
	public void setFinanciamentoHelper(MovimentoFinanciamentoHelper<Financiamento> financiamentoHelper) {
		this.financiamentoHelper = financiamentoHelper;
	}
	
	/**
	 * Retorna a descrição do tipo referente ao tipo de financiamento utilizado para este
	 * componente.
	 * @return String com a descrição
	 */
	public String getDescricaoTipoAdministradora() {
		if (this.descricaoTipoAdministradora == null) {
			throw new ConfigurationException("Descrição do tipo de administradora não informado.");
		}
		return this.descricaoTipoAdministradora;
	}
	/**
	 * Seta a descrição do tipo de financiamento.
	 * @param descricaoTipo String com a descrição
	 */
	public void setDescricaoTipoAdministradora(String descricaoTipo) {
		this.descricaoTipoAdministradora = descricaoTipo;
	}
	
}
