/*
 * Static window helpers of the desktop screens: the active window, the window or internal frame
 * that holds a component, closing it, and closing an internal frame with ESC.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class WindowUtil {

	private static final String ACAO_FECHAR = "janela.fechar";

	private WindowUtil() {
	}

	public static Window achaJanelaAtiva() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	/**
	 * @return a janela do componente, ou ele mesmo quando já é uma janela
	 */
	public static Window achaJanela(Component componente) {
		if (componente instanceof Window) {
			return (Window) componente;
		}
		return componente == null ? null : SwingUtilities.getWindowAncestor(componente);
	}

	/**
	 * Fecha o quadro interno que contém o componente ou, fora de um quadro interno, a janela.
	 */
	public static void fecha(Component componente) {
		JInternalFrame quadro = componente instanceof JInternalFrame ? (JInternalFrame) componente
				: (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, componente);
		if (quadro != null) {
			quadro.doDefaultCloseAction();
			return;
		}
		Window janela = achaJanela(componente);
		if (janela != null) {
			janela.dispose();
		}
	}

	/**
	 * Faz o ESC, em qualquer ponto do quadro, fechá-lo.
	 */
	public static void fechaComEsc(final JInternalFrame quadro) {
		JComponent raiz = quadro.getRootPane();
		raiz.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACAO_FECHAR);
		raiz.getActionMap().put(ACAO_FECHAR, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				fecha(quadro);
			}
		});
	}
}
