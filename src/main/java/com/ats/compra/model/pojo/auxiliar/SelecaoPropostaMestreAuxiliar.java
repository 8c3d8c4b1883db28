/*
 * A winning supplier in the proposal selection summary with its freight and item total.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Fornecedor;

import java.io.Serializable;

public class SelecaoPropostaMestreAuxiliar implements Serializable {

	private static final long serialVersionUID = 1114875296950315663L;

	private Fornecedor fornecedor;
	private String contato;
	private String uf;
	/**
	 * Freight is held apart from totalItens. Neither is derived here, so the caller must fill
	 * both.
	 */
	private double frete;
	/**
	 * This sum is stored by the caller. This class does not add frete to it.
	 */
	private double totalItens;

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public String getContato() {
		return contato;
	}

	public void setContato(String contato) {
		this.contato = contato;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public double getFrete() {
		return frete;
	}

	public void setFrete(double frete) {
		this.frete = frete;
	}

	public double getTotalItens() {
		return totalItens;
	}

	public void setTotalItens(double totalItens) {
		this.totalItens = totalItens;
	}

}
