/*
 * Serializable result row giving a product's stock total, optionally per grade. The grade is a
 * plain String description, not a Grade entity. BigDecimal keeps the quantity exact, unlike the
 * double totals used elsewhere.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Produto;

import java.io.Serializable;
import java.math.BigDecimal;

public class TotalEstoqueProduto implements Serializable {

	private static final long serialVersionUID = -6913894060472833532L;

	private Produto produto;
	private BigDecimal estoque;
	private String grade;
	
	/**
	 * Construtor vazio
	 */
	public TotalEstoqueProduto() { }
	
	/**
	 * Construtor inicializando atributos
	 * @param produto
	 * @param estoque
	 * @param grade
	 */
	public TotalEstoqueProduto(Produto produto, BigDecimal estoque, String grade) {
		// Stores the three values as given, with no null checks, so a total without grade can pass
		// null for grade.
		this.produto = produto;
		this.estoque = estoque;
		this.grade = grade;
	}

	public Produto getProduto() {
		return produto;
	}
	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	public BigDecimal getEstoque() {
		return estoque;
	}
	public void setEstoque(BigDecimal estoque) {
		this.estoque = estoque;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	
	
}
