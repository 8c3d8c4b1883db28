/*
 * Quantity of one telephony operation and plan in the telephony printout.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * A plain serializable bean with no logic: the ids stay 0 and the strings null until their setters
 * run, and nothing checks that operacao and plano match idOperacao and idPlano.
 */
public class TotalOperacaoPlanoTelefonia implements Serializable {

	private static final long serialVersionUID = 476957285500440169L;

	private long idOperacao;
	private String operacao;
	private long idPlano;
	private String plano;
	/**
	 * Boxed Double, so it stays null until set, unlike the primitive ids. A caller that unboxes it
	 * into a double must check for null first.
	 */
	private Double quantidade;

	public long getIdOperacao() {
		return idOperacao;
	}

	public void setIdOperacao(long idOperacao) {
		this.idOperacao = idOperacao;
	}

	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

	public long getIdPlano() {
		return idPlano;
	}

	public void setIdPlano(long idPlano) {
		this.idPlano = idPlano;
	}

	public String getPlano() {
		return plano;
	}

	public void setPlano(String plano) {
		this.plano = plano;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
}
