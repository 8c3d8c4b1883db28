/*
 * Description of one field of a search index: its name, its type and the other properties the
 * index mapping gives it.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;
import java.util.Map;

public class InformacaoCampo implements Serializable {

	private static final long serialVersionUID = 2204986011262860330L;

	private String nome;

	private String tipo;

	private Map<String, ?> propriedades;

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(final String tipo) {
		this.tipo = tipo;
	}

	public Map<String, ?> getPropriedades() {
		return propriedades;
	}

	public void setPropriedades(final Map<String, ?> propriedades) {
		this.propriedades = propriedades;
	}

}
