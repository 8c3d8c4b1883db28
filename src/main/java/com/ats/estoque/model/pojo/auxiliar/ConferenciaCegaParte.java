/*
 * A part of a product expected in a blind count and whether it was scanned.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Carries the same code, barcode, description and quantity fields as ConferenciaCega but is not a
 * subclass of it. It adds informada instead of the part flags.
 */
public class ConferenciaCegaParte implements Serializable {

	private static final long serialVersionUID = 801087104927984008L;

	private String codigo;
	private String codigoBarra;
	private String descricao;
	private Double quantidade;
	/**
	 * Null until set. Unboxing it in a condition before that throws NullPointerException.
	 */
	private Boolean informada;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoBarra() {
		return codigoBarra;
	}

	public void setCodigoBarra(String codigoBarra) {
		this.codigoBarra = codigoBarra;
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

	public Boolean getInformada() {
		return informada;
	}

	public void setInformada(Boolean informada) {
		this.informada = informada;
	}

}
