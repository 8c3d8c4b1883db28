/*
 * Item bought by a person.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Serializable holder with no mapping; it stores values as given and computes nothing, so
 * totalItem is not worked out here from quantidade, valorUnitario and desconto.
 */
public class DadoItemVendaPessoa implements Serializable {

	private static final long serialVersionUID = 344144465519438291L;

	/**
	 * The text fields are unchecked and may be null.
	 */
	private String codigo;
	/**
	 * Quantities and amounts are binary doubles, so decimals are approximate: 0.1 plus 0.2 gives
	 * 0.30000000000000004, and totals built from them need rounding before display or comparison.
	 */
	private Double desconto;
	private String descricao;
	private String grade;
	private Double quantidade;
	private String serie;
	private Double totalItem;
	private String unidade;
	private Double valorUnitario;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public Double getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(Double totalItem) {
		this.totalItem = totalItem;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
}
