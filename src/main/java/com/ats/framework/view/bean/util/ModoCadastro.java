/*
 * The modes of a maintenance dialog or grid. The bean modes are lower-case strings ("inclusao",
 * "alteracao", "consulta", "exclusao") that match these constants' names ignoring case; NENHUM is
 * the state of a form where no record is being worked on.
 */
package com.ats.framework.view.bean.util;

/**
 * Modos de cadastro.
 */
public enum ModoCadastro {

	INCLUSAO, ALTERACAO, CONSULTA, EXCLUSAO, NENHUM;

	/**
	 * Converte o nome de um modo, sem diferenciar maiúsculas, na constante correspondente.
	 * 
	 * @param nome Nome do modo, como "alteracao".
	 * @return Constante, ou null se o nome for nulo ou desconhecido.
	 */
	public static ModoCadastro deNome(String nome) {
		if (nome == null) {
			return null;
		}
		for (ModoCadastro modo : values()) {
			if (modo.name().equalsIgnoreCase(nome.trim())) {
				return modo;
			}
		}
		return null;
	}
}
