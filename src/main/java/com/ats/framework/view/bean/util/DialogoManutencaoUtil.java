/*
 * Converts between the modes of a maintenance dialog ("inclusao", "alteracao", "consulta",
 * "exclusao") and the actions that the listing screens send to it in the "acaoManutencao" request
 * attribute ("incluir", "alterar", "consultar", "excluir").
 */
package com.ats.framework.view.bean.util;

/**
 * Utilitários dos diálogos de manutenção.
 */
public final class DialogoManutencaoUtil {

	private static final String[][] MODOS_ACOES = { { "inclusao", "incluir" }, { "alteracao", "alterar" },
			{ "consulta", "consultar" }, { "exclusao", "excluir" } };

	private DialogoManutencaoUtil() {
	}

	/**
	 * Converte um modo na ação que o abre; "alteracao" dá "alterar".
	 * 
	 * @param modo Modo, sem diferenciar maiúsculas.
	 * @return Ação, ou null para um modo desconhecido.
	 */
	public static String modoParaAcao(String modo) {
		if (modo != null) {
			for (String[] par : MODOS_ACOES) {
				if (par[0].equalsIgnoreCase(modo.trim())) {
					return par[1];
				}
			}
		}
		return null;
	}

	/**
	 * Converte uma ação no modo que ela abre; "consultar" dá "consulta".
	 * 
	 * @param acao Ação, sem diferenciar maiúsculas.
	 * @return Modo, ou null para uma ação desconhecida.
	 */
	public static String acaoParaModo(String acao) {
		if (acao != null) {
			for (String[] par : MODOS_ACOES) {
				if (par[1].equalsIgnoreCase(acao.trim())) {
					return par[0];
				}
			}
		}
		return null;
	}
}
