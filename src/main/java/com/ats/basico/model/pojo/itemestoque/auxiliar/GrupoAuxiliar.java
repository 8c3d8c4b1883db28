/*
 * Code and name of an active group, for select lists.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;

public class GrupoAuxiliar implements Serializable {

	private static final long serialVersionUID = -3860331929372016624L;

	private String codigo;
	private String nome;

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
