/*
 * Parameter of a user SQL script: its name, the description shown to the user and the type its
 * value is converted to.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.enumeration.TipoParametroSQL;

import java.io.Serializable;

public class ParametroSQL implements Serializable {

	private static final long serialVersionUID = -4185206211090318712L;

	private String parametro;
	private String descricao;
	private TipoParametroSQL tipo;

	/**
	 * Copies the name, description and type of this parameter to the other one.
	 */
	public void copiaPara(ParametroSQL outro) {
		outro.setParametro(parametro);
		outro.setDescricao(descricao);
		outro.setTipo(tipo);
	}

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public TipoParametroSQL getTipo() {
		return tipo;
	}

	public void setTipo(TipoParametroSQL tipo) {
		this.tipo = tipo;
	}
}
