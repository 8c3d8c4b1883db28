/*
 * Document filter for dd/MM/yyyy input that accepts digits and '/'. After each edit, it first pads
 * every group the user closed with a slash to an even number of digits. It then strips all slashes
 * and re-inserts them after the second and fourth digits, keeping at most eight digits. A changed
 * result is written with replace, which runs this filter again on the already formatted text.
 */
package com.ats.ecf.view.swing.util;

import com.ats.framework.util.StringUtil;

import javax.swing.text.BadLocationException;

/**
 * Um filtro que substitui separadores e coloca automaticamente as barras.
 * 
 */
public class JDateTextFieldFilter extends JTextFieldFilter {

	/**
	 * Caracteres válidos para datas.
	 */
	private static String CARACTERES_DATA = "0123456789/";

	/**
	 * Constrói um novo objeto <code>JDateTextFieldFilter</code>.
	 */
	public JDateTextFieldFilter() {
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
		// The order matters. Padding must use the user's own slashes as group boundaries, because
		// the implicit step discards them and splits purely by position: "1/2/2024" becomes
		// "01/02/2024" before being re-split.
		String resultado = completaBarrasExplicitas(texto);
		resultado = completaBarrasImplicitas(resultado);
		// Substitui texto original por texto formatado
		if (!resultado.equals(texto)) {
			replace(0, getLength(), resultado, null);
		}
	}

	/**
	 * Completa implicitamente as barras de separação.
	 * 
	 * @param texto o texto original.
	 * 
	 * @return o texto formatado.
	 */
	protected String completaBarrasImplicitas(String texto) {
		String resultado = texto.trim().replace("/", "");
		StringBuilder sb = new StringBuilder();
		if (resultado.length() <= 2) {
			sb.append(resultado);
		} else {
			// Coloca a primeira barra
			sb.append(resultado.substring(0, 2)).append('/');
			if (resultado.length() <= 4) {
				sb.append(resultado.substring(2, resultado.length()));
			} else {
				// Completa o mês
				sb.append(resultado.substring(2, 4)).append('/');
				// Coloca a segunda barra e limita a 8 dígitos
				sb.append(resultado.substring(4, resultado.length() < 8?
					resultado.length(): 8));
			}
		}
		resultado = sb.toString();
		return resultado;
	}

	/**
	 * Completa as barras explícitas informadas entre os números.
	 * 
	 * @param texto o texto original.
	 * 
	 * @return o texto completado com zeros à esquerda e com as
	 *         barras expressas.
	 */
	protected String completaBarrasExplicitas(String texto) {
		// The appended space keeps a trailing slash from vanishing in split. "1/" becomes the
		// parts "1" and " ", giving "01/". The implicit step then shortens this to "01" because it
		// has only two digits.
		String[] partes = (texto.trim() + " ").split("/");
		if (partes.length < 2) {
			return texto;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < partes.length - 1; i++){
			String parte = partes[i].trim();
			// Only groups followed by a slash are padded to the next even length, such as "5" to
			// "05". The last group is appended untouched because it may still be in progress.
			if (parte.length() % 2 != 0) {
				parte = StringUtil.padLeft(parte,
					(parte.length() / 2 + 1) * 2, '0'
				);
			}
			sb.append(parte).append('/');
		}
		sb.append(partes[partes.length - 1].trim());
		return sb.toString();
	}

}
