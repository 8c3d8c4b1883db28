/*
 * A line of the file exported to the data collector: reference and description.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

public class ArquivoColetor implements Serializable {

	private static final long serialVersionUID = 780251002641023172L;

	private String referencia;
	private String descricao;

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
