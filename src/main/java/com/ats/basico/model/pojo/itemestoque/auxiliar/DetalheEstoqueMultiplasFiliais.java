/*
 * Stock of a product in one branch of the stock position report.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Bean with no logic; all fields start null.
 */
public class DetalheEstoqueMultiplasFiliais implements Serializable {

	private static final long serialVersionUID = -3208523789653476930L;

	/**
	 * Text code, distinct from idFilial; nothing here checks that they agree.
	 */
	private String codigoFilialOrigem;
	/**
	 * The Date reference is stored as it is given.
	 */
	private Date dataPrevisaoOC;
	/**
	 * Stock on hand and stock in transit are kept apart; no total is computed here, and a caller
	 * adding them must allow for null.
	 */
	private Double estoque;
	private Double estoqueTransito;
	/**
	 * The branch id is held as a String, not a Long.
	 */
	private String idFilial;
	/**
	 * Wrapper Double; null means not set, not zero.
	 */
	private Double precoCusto;
	/**
	 * Separate from the two stock fields and never added to them here.
	 */
	private Double quantidadeComprado;

	public String getCodigoFilialOrigem() {
		return codigoFilialOrigem;
	}

	public void setCodigoFilialOrigem(String codigoFilialOrigem) {
		this.codigoFilialOrigem = codigoFilialOrigem;
	}

	public Date getDataPrevisaoOC() {
		return dataPrevisaoOC;
	}

	public void setDataPrevisaoOC(Date dataPrevisaoOC) {
		this.dataPrevisaoOC = dataPrevisaoOC;
	}

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getEstoqueTransito() {
		return estoqueTransito;
	}

	public void setEstoqueTransito(Double estoqueTransito) {
		this.estoqueTransito = estoqueTransito;
	}

	public String getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(String idFilial) {
		this.idFilial = idFilial;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public Double getQuantidadeComprado() {
		return quantidadeComprado;
	}

	public void setQuantidadeComprado(Double quantidadeComprado) {
		this.quantidadeComprado = quantidadeComprado;
	}
}
