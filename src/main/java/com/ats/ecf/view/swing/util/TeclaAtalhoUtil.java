/*
 * Binds keyboard shortcuts (as KeyStroke names, such as "F4") to actions of the desktop screens,
 * active anywhere in the window of the component.
 */
package com.ats.ecf.view.swing.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class TeclaAtalhoUtil {

	private TeclaAtalhoUtil() {
	}

	/**
	 * Faz a tecla clicar o botão.
	 */
	public static void associaTeclaAtalho(final AbstractButton botao, String nomeAcao, String tecla) {
		associaTeclaAtalho(botao, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (botao.isEnabled()) {
					botao.doClick();
				}
			}
		}, nomeAcao, tecla);
	}

	/**
	 * Faz a tecla executar a ação, registrada no componente com o nome informado.
	 */
	public static void associaTeclaAtalho(JComponent componente, Action acao, String nomeAcao, String tecla) {
		KeyStroke atalho = KeyStroke.getKeyStroke(tecla);
		if (atalho == null) {
			throw new IllegalArgumentException("Tecla de atalho inválida: " + tecla);
		}
		componente.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(atalho, nomeAcao);
		componente.getActionMap().put(nomeAcao, acao);
	}
}
