/*
 * The two kinds of person a registration may hold: natural (CPF) and legal (CNPJ), with the code
 * the screens use for each ("F" and "J").
 */
package com.ats.basico.model.bo.impl;

public enum TiposPessoa {

	FISICA("F"),
	JURIDICA("J");

	private final String codigo;

	private TiposPessoa(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	/**
	 * @return o tipo do código informado ("F" ou "J"), ou null para outro valor
	 */
	public static TiposPessoa doCodigo(String codigo) {
		for (TiposPessoa tipo : values()) {
			if (tipo.codigo.equalsIgnoreCase(String.valueOf(codigo))) {
				return tipo;
			}
		}
		return null;
	}
}
