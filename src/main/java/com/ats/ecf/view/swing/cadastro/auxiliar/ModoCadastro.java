/*
 * The modes of a desktop maintenance form. A form is idle (NENHUM), searching, or including,
 * altering or deleting one record; origens tells from which modes each one may be started.
 */
package com.ats.ecf.view.swing.cadastro.auxiliar;

import java.util.EnumSet;
import java.util.Set;

public enum ModoCadastro {

	NENHUM("Nenhum"),
	INCLUSAO("Inclusão"),
	ALTERACAO("Alteração"),
	EXCLUSAO("Exclusão"),
	PESQUISA("Pesquisa");

	private final String descricao;

	private ModoCadastro(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * @return os modos a partir dos quais este modo pode ser iniciado: a inclusão, a alteração e
	 *         a exclusão partem do formulário parado ou de uma pesquisa, a pesquisa parte do
	 *         formulário parado e qualquer modo volta a NENHUM
	 */
	public Set<ModoCadastro> origens() {
		switch (this) {
		case INCLUSAO:
		case ALTERACAO:
		case EXCLUSAO:
			return EnumSet.of(NENHUM, PESQUISA);
		case PESQUISA:
			return EnumSet.of(NENHUM);
		default:
			return EnumSet.allOf(ModoCadastro.class);
		}
	}
}
