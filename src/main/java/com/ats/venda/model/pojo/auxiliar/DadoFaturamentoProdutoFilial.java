/*
 * One row of the billing per product and filial export: the product, its grade, the unit value
 * and the quantity of each filial, keyed by filial code.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Map;

public class DadoFaturamentoProdutoFilial implements Serializable {

	private static final long serialVersionUID = 738075481844380110L;

	private String codigo;
	private String descricao;
	private String grade;
	private Double valorUnitario;
	private Map<String, Double> estoqueFiliais;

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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public Map<String, Double> getEstoqueFiliais() {
		return estoqueFiliais;
	}

	public void setEstoqueFiliais(Map<String, Double> estoqueFiliais) {
		this.estoqueFiliais = estoqueFiliais;
	}
}
