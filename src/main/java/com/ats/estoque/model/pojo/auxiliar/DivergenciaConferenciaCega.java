/*
 * A product whose scanned quantity differs from the quantity expected in a blind count.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Holds both quantities of a divergent product as given, and the difference between them is not
 * computed here.
 */
public class DivergenciaConferenciaCega implements Serializable {

	private static final long serialVersionUID = 47260714654334764L;

	private String codigo;
	private String descricao;
	private Double quantidade;
	/**
	 * Compare the two quantities with equals or after unboxing, because == on two Double objects
	 * tests the reference, not the value.
	 */
	private Double quantidadeReal;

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

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getQuantidadeReal() {
		return quantidadeReal;
	}

	public void setQuantidadeReal(Double quantidadeReal) {
		this.quantidadeReal = quantidadeReal;
	}

}
