/*
 * Message boxes of the dot-matrix print window: a warning, and a failure with the message and the
 * cause's text.
 */
package com.ats.impressaomatricial.view;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class PopupMensagem {

	private PopupMensagem() {
	}

	public static void exibeAlerta(Component pai, String mensagem) {
		JOptionPane.showMessageDialog(pai, mensagem, "Atenção", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Exibe a mensagem de erro com o texto da exceção (ou da sua causa mais interna).
	 */
	public static void trataExcecao(Component pai, String mensagem, Throwable excecao) {
		Throwable causa = excecao;
		while (causa != null && causa.getCause() != null && causa.getCause() != causa) {
			causa = causa.getCause();
		}
		String detalhe = causa == null ? null : causa.getLocalizedMessage();
		JOptionPane.showMessageDialog(pai, detalhe == null ? mensagem : mensagem + "\n" + detalhe, "Erro", JOptionPane.ERROR_MESSAGE);
	}

}
