/*
 * Document filter for decimal input that accepts digits, dots and commas. While the owning field
 * has focus, it rewrites the text so that exactly one comma remains. The last dot or comma counts
 * as the decimal point, and every earlier separator is removed. The decimal count only decides
 * whether a separator is kept at all, not how many digits follow it.
 */
package com.ats.ecf.view.swing.util;

import javax.swing.text.BadLocationException;

/**
 * Um filtro que somente permite a entrada de números simples.
 * 
 */
public class JNumericTextFieldFilter extends JTextFieldFilter {

	/**
	 * Caracteres válidos para números decimais.
	 */
	public static final String FLOAT = "0123456789.,";

	/**
	 * Quantidade de casas decimais.
	 */
	private int decimais;

	/**
	 * Construtor.
	 */
	public JNumericTextFieldFilter() {
		super(FLOAT);
		decimais = 2;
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
		if (!texto.contains(".") && !texto.contains(",")) {
			return;
		}
		texto = texto.trim();
		// Both separators split the text: "1.234.5" gives "1", "234" and "5", which are rebuilt as
		// "1234,5".
		String[] partes = texto.split("(\\.|\\,)");
		StringBuilder sb = new StringBuilder();
		if (!texto.endsWith(".") && !texto.endsWith(",")) {
			for (int i = 0; i < partes.length - 1; i++){
				sb.append(partes[i]);
			}
			// With zero decimals, the last group after the separator is dropped, so "12,5" becomes
			// "12".
			if (getDecimais() > 0) {
				sb.append(',');
				sb.append(partes[partes.length - 1]);
			}
		} else {
			// split drops a trailing empty part, so when the text ends in a separator all groups
			// are joined and one comma is appended: "1.23." becomes "123,".
			for (String parte: partes) {
				sb.append(parte);
			}
			if (getDecimais() > 0) {
				sb.append(',');
			}
		}
		String resultado = sb.toString();
		// Substitui texto original por texto formatado
		if (!resultado.equals(texto)) {
			replace(0, getLength(), resultado, null);
		}
	}

	/**
	 * Obtém a quantidade de casas decimais.
	 * 
	 * @return a quantidade de casas decimais.
	 */
	public int getDecimais() {
		return decimais;
	}

	/**
	 * Altera a quantidade de casas decimais.
	 * 
	 * @param decimais a quantidade de novas de casas decimais.
	 */
	public void setDecimais(int decimais) {
		this.decimais = decimais;
	}

}
