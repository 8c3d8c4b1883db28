/*
 * A line of the pick-up dispatch without stock, listed in the warning table of the dispatch screen.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Serializable holder with no logic and no equals or hashCode, so collections tell two of these
 * lines apart by identity even when every field matches. Each getter returns what its setter
 * stored, and each field is null until set.
 */
public class ExpedicaoRetiradaItemMiniTabelaEstoquePendente implements Serializable {

	private static final long serialVersionUID = 706642354492635022L;

	private Integer codigoPedido;
	/**
	 * The item code is text while the order code is a boxed Integer; grade is a separate text
	 * field stored as given.
	 */
	private String codigoItem;
	private String descricaoItem;
	private String grade;
	private Integer quantidade;

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public String getDescricaoItem() {
		return descricaoItem;
	}

	public void setDescricaoItem(String descricaoItem) {
		this.descricaoItem = descricaoItem;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

}
