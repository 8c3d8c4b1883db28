/*
 * Base PlainDocument for these input fields. Every insert or replace first removes characters not
 * in acceptedChars, then applies the edit through the superclass, then calls the subclass's
 * revalidaGeral to reformat the whole text. Subclasses write their result through replace, which
 * re-enters this same path. The recursion stops once a pass leaves the text unchanged, because
 * subclasses only replace when the result differs. The focado flag is set by the owning component,
 * and some subclasses use it to skip reformatting while unfocused.
 */
package com.ats.ecf.view.swing.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Um filtro abstrato para o documento do {@link javax.swing.JTextField}.
 * 
 */
public abstract class JTextFieldFilter extends PlainDocument {

	/**
	 * Caracteres aceitos.
	 */
	protected String	acceptedChars	= null;

	/**
	 * Indica se o componente está focado.
	 */
	private boolean		focado;

	/**
	 * Constrói uma nova instância de <code>JTextFieldFilter</code>.
	 * 
	 * @param acceptedChars os caracteres válidos para o componente.
	 */
	public JTextFieldFilter(String acceptedChars) {
		this.acceptedChars = acceptedChars;
	}

	/**
	 * Indica se o componente está focado.
	 * 
	 * @return se o componente está focado.
	 */
	public boolean isFocado() {
		return focado;
	}
	
	/**
	 * Indica se o componente está focado.
	 * 
	 * @param focado <tt>true</tt> se o componente estiver focado.
	 */
	public void setFocado(boolean focado) {
		this.focado = focado;
	}

	/* (não-Javadoc)
	 * @see javax.swing.text.PlainDocument
	 *      #insertString(int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void insertString(int offset, String texto, AttributeSet attr)
			throws BadLocationException {
		// Filtering happens before the superclass sees the text, so rejected characters never
		// enter the document. A paste made only of invalid characters inserts an empty string.
		texto = filtraEntrada(texto);
		super.insertString(offset, texto, attr);
		// revalidaGeral works on the whole document after the edit, not only on the inserted
		// piece.
		revalidaGeral();
	}

	/* (não-Javadoc)
	 * @see javax.swing.text.PlainDocument
	 *      #replace(int, int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void replace(int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		text = filtraEntrada(text);
		super.replace(offset, length, text, attrs);
		revalidaGeral();
	}
	
	/**
	 * Filtra a entrada, considerando os caracteres válidos
	 * definidos.
	 * 
	 * @param texto o texto original.
	 * 
	 * @return o texto filtrado, sem caracteres inválidos.
	 */
	protected String filtraEntrada(String texto) {
		if (texto == null) {
			// A null text is passed through unchanged to the superclass.
			return null;
		}
		char[] caracteres = texto.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char c: caracteres) {
			// Each character is checked on its own. With "0123456789/", the input "12-05" becomes
			// "1205".
			if (acceptedChars.indexOf(c) != -1) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Revalida o estado geral do filtro.
	 * 
	 * @throws BadLocationException se ocorrer algum erro de localização.
	 */
	protected abstract void revalidaGeral() throws BadLocationException;

}
