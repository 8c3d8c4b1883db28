/*
 * How many count lines (or grades) a product has.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * A plain serializable holder pairing a product's id and code with a count.
 */
public class DadosItemInventarioAux implements Serializable {

	private static final long serialVersionUID = 357581216897214890L;

	private Long id;
	private String codigo;
	/**
	 * Long and null until set, so reading it as a primitive before it is filled throws
	 * NullPointerException.
	 */
	private Long quantidadeRegistros;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Long getQuantidadeRegistros() {
		return quantidadeRegistros;
	}

	public void setQuantidadeRegistros(Long quantidadeRegistros) {
		this.quantidadeRegistros = quantidadeRegistros;
	}

}
