/*
 * On focus gain, selects the whole text of a text field, so that typing replaces it. isSupported
 * limits installation to text components.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class SelectAllFocusListener implements InstallableFocusListener {

	@Override
	public boolean isSupported(Component component) {
		return component instanceof JTextComponent;
	}

	@Override
	public void focusGained(FocusEvent e) {
		final JTextComponent texto = (JTextComponent) e.getComponent();
		// Depois do tratamento do foco, que posiciona o cursor
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				texto.selectAll();
			}
		});
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Nada a fazer
	}
}
