/*
 * Document filter for HH:mm:ss input that accepts digits and ':'. After each edit, it pads every
 * group the user closed with a colon to an even number of digits. It then strips all colons and
 * re-inserts them after the second and fourth digits, keeping at most six digits. A changed
 * result is written through replace, which runs the filter again on the formatted text.
 */
package com.ats.ecf.view.swing.util;

import com.ats.framework.util.StringUtil;

import javax.swing.text.BadLocationException;

/**
 * Um filtro que substitui separadores e coloca automaticamente os
 * dois pontos.
 * 
 */
public class JTimeTextFieldFilter extends JTextFieldFilter {

	/**
	 * Caracteres válidos para horas.
	 */
	private static String CARACTERES_HORA = "0123456789:";

	/**
	 * Constrói um novo objeto <code>JTimeTextFieldFilter</code>.
	 */
	public JTimeTextFieldFilter() {
		super(CARACTERES_HORA);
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
		// Explicit padding must come first, because the implicit step removes the user's colons
		// and splits only by position: "9:5:30" becomes "09:05:30" before being re-split.
		String resultado = completaSeparadoresExplicitos(texto);
		resultado = completaSeparadoresImplicitos(resultado);
		// Substitui texto original por texto formatado
		if (!resultado.equals(texto)) {
			replace(0, getLength(), resultado, null);
		}
	}

	/**
	 * Completa os separadores implicitamente, considerando apenas
	 * a sequência dos caracteres.
	 * 
	 * @param texto o texto original.
	 * 
	 * @return o texto formatado.
	 */
	protected String completaSeparadoresImplicitos(String texto) {
		// With the colons removed, "0930" becomes "09:30", and "093015" becomes "09:30:15".
		String resultado = texto.trim().replace(":", "");
		StringBuilder sb = new StringBuilder();
		if (resultado.length() <= 2) {
			sb.append(resultado);
		} else {
			// Coloca o primeiro separador
			sb.append(resultado.substring(0, 2)).append(':');
			if (resultado.length() <= 4) {
				sb.append(resultado.substring(2, resultado.length()));
			} else {
				// Completa os minutos
				sb.append(resultado.substring(2, 4)).append(':');
				// Coloca o segundo separador e limita a 6 dígitos
				sb.append(resultado.substring(4, resultado.length() < 6?
					resultado.length(): 6));
			}
		}
		resultado = sb.toString();
		return resultado;
	}

	/**
	 * Completa os separadores explicitamente informados.
	 * 
	 * @param texto o texto original.
	 * 
	 * @return o texto formatado.
	 */
	protected String completaSeparadoresExplicitos(String texto) {
		// The appended space keeps a trailing colon from vanishing in split. "9:" becomes the
		// parts "9" and " ", giving "09:".
		String[] partes = (texto.trim() + " ").split(":");
		if (partes.length < 2) {
			return texto;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < partes.length - 1; i++){
			String parte = partes[i].trim();
			// Odd-length closed groups are padded to the next even length, such as "5" to "05".
			// The last group stays as typed because it may be incomplete.
			if (parte.length() % 2 != 0) {
				parte = StringUtil.padLeft(parte,
					(parte.length() / 2 + 1) * 2, '0'
				);
			}
			sb.append(parte).append(':');
		}
		sb.append(partes[partes.length - 1].trim());
		return sb.toString();
	}

}
