/*
 * Answer of the person lookup.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Carries only the name found by the lookup; nome stays null until setNome is called.
 */
public class RetornoLookupPessoa implements Serializable {

	private static final long serialVersionUID = 144671218078642535L;

	private String nome;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
