/*
 * Document filter for month/year input that accepts only digits and '/'. After every insert or
 * replace, it rebuilds the whole text as two month digits, a slash and at most four year digits.
 * Unlike the numeric filters, it reformats whether or not the field has focus.
 */
package com.ats.ecf.view.swing.util;

import javax.swing.text.BadLocationException;

/**
 * Um filtro que substitui separadores e divide a data automaticamente
 * em <code>mm/AAAA</code>.
 * 
 */
public class JAnoMesTextFieldFilter extends JTextFieldFilter {

	/**
	 * Caracteres válidos para datas.
	 */
	private static String CARACTERES_DATA = "0123456789/";

	/**
	 * Constrói um novo objeto <code>JAnoMesTextFieldFilter</code>.
	 */
	public JAnoMesTextFieldFilter() {
		super(CARACTERES_DATA);
	}

	/* (não-Javadoc)
	 * @see com.ats.ecf.view.swing.util.JTextFieldFilter
	 *      #revalidaGeral()
	 */
	protected void revalidaGeral() throws BadLocationException {
		String texto = getText(0, getLength());
		if (texto == null || texto.trim().isEmpty()) {
			return;
		}
		// Pré-formata para apenas um separador
		String resultado = texto.trim().replaceAll("//+", "/");
		if (resultado.contains("/")) {
			String[] partes = resultado.split("/", -1);
			if (partes.length > 1){
				resultado = (partes[0].isEmpty()?
					"00": partes[0].length() == 1? "0" + partes[0]:
					partes[0].substring(0, 2)) + partes[1];
			}
		}
		StringBuilder sb = new StringBuilder();
		if (resultado.length() <= 2) {
			sb.append(resultado);
		} else {
			// Coloca a primeira barra
			sb.append(resultado.substring(0, 2));
			sb.append('/');
			// At most six digits survive: two for the month and four for the year. Anything typed
			// beyond that is dropped.
			sb.append(resultado.substring(2, resultado.length() < 6?
					resultado.length(): 6));
		}
		// Substitui texto original por texto formatado
		resultado = sb.toString();
		if (!resultado.equals(texto)) {
			replace(0, getLength(), resultado, null);
		}
	}

}
