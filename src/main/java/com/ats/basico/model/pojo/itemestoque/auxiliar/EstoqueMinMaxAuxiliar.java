/*
 * Line of the purchase suggestion by minimum and maximum stock: product, unit, grade, current stock
 * and the minimum and maximum of the branch.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;

/**
 * Bean with no logic; every field starts null until set.
 */
public class EstoqueMinMaxAuxiliar implements Serializable {

	private static final long serialVersionUID = 1739280562771091855L;

	private String codigo;
	private String descricao;
	/**
	 * Unit and grade are held as text.
	 */
	private String unidade;
	private String descricaoGrade;
	/**
	 * Current stock, minimum and maximum are independent Doubles; nothing here checks that the
	 * minimum is at most the maximum or derives a quantity to buy.
	 */
	private Double estoqueAtual;
	private Double estoqueMin;
	/**
	 * Null when unset; unboxing null throws NullPointerException.
	 */
	private Double estoqueMax;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public Double getEstoqueAtual() {
		return estoqueAtual;
	}

	public void setEstoqueAtual(Double estoqueAtual) {
		this.estoqueAtual = estoqueAtual;
	}

	public Double getEstoqueMin() {
		return estoqueMin;
	}

	public void setEstoqueMin(Double estoqueMin) {
		this.estoqueMin = estoqueMin;
	}

	/**
	 * Returns the wrapper, possibly null.
	 */
	public Double getEstoqueMax() {
		return estoqueMax;
	}

	public void setEstoqueMax(Double estoqueMax) {
		this.estoqueMax = estoqueMax;
	}
}
