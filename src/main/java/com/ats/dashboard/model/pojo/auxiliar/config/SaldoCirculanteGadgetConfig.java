/*
 * Settings bean for the saldo circulante gadget: a descricao, a SimNaoAmbos value for conciliado,
 * and the ContaBancaria entities included in the balance.
 */
package com.ats.dashboard.model.pojo.auxiliar.config;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;

/**
 * Configuração do gadget de saldo circulante.
 */
public class SaldoCirculanteGadgetConfig {
	/** Descrição. */
	private String descricao;

	/** Conciliado. */
	private SimNaoAmbos conciliado;

	/** Contas bancárias que serão consideradas no saldo circulante. */
	private ContaBancaria[] contaBancarias;

	/**
	 * @return Returns contas bancarias consideradas.
	 */
	public ContaBancaria[] getContaBancarias() {
		return contaBancarias;
	}

	/**
	 * @param conta Set conta bancarias consideradas.
	 */
	public void setContaBancarias(ContaBancaria[] conta) {
		// The parameter conta fills contaBancarias, and the array is kept by reference, not
		// copied.
		this.contaBancarias = conta;
	}

	/**
	 * @return Returns conciliado.
	 */
	public SimNaoAmbos getConciliado() {
		return conciliado;
	}

	/**
	 * @param conciliado Set conciliado.
	 */
	public void setConciliado(SimNaoAmbos conciliado) {
		// conciliado stays null until set, so readers must handle a missing SimNaoAmbos value.
		this.conciliado = conciliado;
	}

	/**
	 * @return Returns descricao.
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 * @param descricao Set descricao.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
