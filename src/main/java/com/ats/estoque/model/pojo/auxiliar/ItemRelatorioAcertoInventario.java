/*
 * A line of the inventory adjustment report: item, grade, stock before, quantity counted and the
 * quantity moved.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Each setter stores its value unchanged and no method derives one field from another.
 */
public class ItemRelatorioAcertoInventario implements Serializable {

	private static final long serialVersionUID = 632035661952120878L;

	private String codigo;
	private String descricao;
	/**
	 * The grade is kept as display text, not as a grade entity.
	 */
	private String grade;
	/**
	 * The three quantities are independent: for example, stock 10 and counted 7 do not make this
	 * class compute any moved quantity, so the value in quantidadeMovimentada is only what the
	 * caller set.
	 */
	private BigDecimal quantidadeEstoque;
	private BigDecimal quantidadeInventariada;
	private BigDecimal quantidadeMovimentada;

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

	public BigDecimal getQuantidadeEstoque() {
		return quantidadeEstoque;
	}

	public void setQuantidadeEstoque(BigDecimal quantidadeEstoque) {
		this.quantidadeEstoque = quantidadeEstoque;
	}

	public BigDecimal getQuantidadeInventariada() {
		return quantidadeInventariada;
	}

	public void setQuantidadeInventariada(BigDecimal quantidadeInventariada) {
		this.quantidadeInventariada = quantidadeInventariada;
	}

	public BigDecimal getQuantidadeMovimentada() {
		return quantidadeMovimentada;
	}

	public void setQuantidadeMovimentada(BigDecimal quantidadeMovimentada) {
		this.quantidadeMovimentada = quantidadeMovimentada;
	}

}
