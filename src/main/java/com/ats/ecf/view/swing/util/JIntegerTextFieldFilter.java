/*
 * Document filter that accepts only digits. While isFocado is true, its revalidation trims the
 * text and strips every non-digit run. When the flag is false, which is its initial state and
 * which this class never changes, it leaves the text as inserted.
 */
package com.ats.ecf.view.swing.util;

import javax.swing.text.BadLocationException;

/**
 * Um filtro que somente permite a entrada de números inteiros.
 * 
 */
public class JIntegerTextFieldFilter extends JTextFieldFilter {

	/**
	 * Construtor.
	 */
	public JIntegerTextFieldFilter() {
		super("0123456789");
	}

	/* (não-Javadoc)
	 * @see com.ats.ecf.view.swing.util.JTextFieldFilter
	 *      #revalidaGeral()
	 */
	protected void revalidaGeral() throws BadLocationException {
		if (!isFocado()) {
			return;
		}
		String texto = getText(0, getLength());
		if (texto == null || texto.trim().isEmpty()) {
			return;
		}
		String resultado = texto.trim().replaceAll("\\D+", "");
		// Substitui texto original por texto formatado
		if (!resultado.equals(texto)) {
			replace(0, getLength(), resultado, null);
		}
	}

}
