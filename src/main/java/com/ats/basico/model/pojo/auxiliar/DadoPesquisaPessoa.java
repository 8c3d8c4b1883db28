/*
 * Row of the optimized person search: id, code and name of the person.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

public class DadoPesquisaPessoa implements Serializable {

	private static final long serialVersionUID = -2651905130776813209L;

	private Long id;
	private String codigo;
	private String nome;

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

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
