/*
 * Direction of an operation or of a unit of an item: entry or exit, and the default unit.
 * Stored by ordinal: ENTRADA 0, SAIDA 1.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum EntradaSaida {

	ENTRADA("Entrada"), SAIDA("Saída"), PADRAO("Padrão");

	private final String descricao;

	private EntradaSaida(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}
}
