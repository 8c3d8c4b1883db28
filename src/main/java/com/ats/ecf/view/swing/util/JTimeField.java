/*
 * Keeps an HH:mm:ss time in a text field. It uses a non-lenient SimpleDateFormat and a
 * JTimeTextFieldFilter document that places the colons during typing. When focus leaves,
 * confereHora fills in missing parts with zero and rewrites the text. On ParseException it warns
 * the user, clears the field and requests focus back. getValor normalizes the same way and wraps
 * ParseException in the unchecked ValidationException, returning null for an empty field. The
 * field starts with the current time of day.
 */
package com.ats.ecf.view.swing.util;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;

/**
 * Um {@link javax.swing.JFormattedTextField} personalizado para entrada de
 * horas no formato <code>HH:mm:ss</code>.
 * 
 */
public class JTimeField extends JFormattedTextField {

	/**
	 * Formatador de hora.
	 */
	private DateFormat			formatoHora;

	/**
	 * Filtro para truncar texto sobreposto.
	 */
	private JTextFieldFilter	filtro;

	/**
	 * Constrói um novo objeto <code>JTimeField</code>.
	 */
	public JTimeField() {
		super();
		formatoHora = new SimpleDateFormat("HH:mm:ss");
		// Non-lenient parsing makes out-of-range values such as hour 25 or minute 60 throw
		// ParseException instead of rolling over.
		formatoHora.setLenient(false);
		filtro = new JTimeTextFieldFilter();
		setDocument(filtro);
		addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				try {
					confereHora();
				} catch (ParseException ex) {
					ECFMessageDialog.exibeAlerta(
						"\"" + getText() + "\" não é uma hora válida.",
						"Valor inválido");
					setText("");
					requestFocus();
				}
			}

		});
		// This runs after setDocument, so the initial text is also formatted by the filter.
		setValor(new Date());
	}

	/**
	 * Obtém o valor informado.
	 * 
	 * @return o valor informado.
	 */
	public Date getValor() {
		try {
			// Normalizing first makes the returned Date match the text now shown.
			confereHora();
			String texto = getText();
			return NullUtil.isEmpty(getText())?
				null: formatoHora.parse(texto);
		} catch (ParseException ex) {
			throw new ValidationException(
				"\"" + getText() + "\" não é uma hora válida.", ex
			);
		}
	}

	/**
	 * Altera a hora exibida.
	 * 
	 * @param value o novo valor informado.
	 */
	public void setValor(Date value) {
		setText(value != null? formatoHora.format(value): "");
	}

	/**
	 * Confere e corrige o valor da hora presente no componente.
	 * 
	 * @throws ParseException se a hora não puder ser corrigida.
	 */
	protected void confereHora() throws ParseException {
		// Se a hora estiver vazia, deixa vazio
		if (getText().trim().isEmpty()) {
			return;
		}
		// Formata e confere a hora
		String[] partes = getText().trim().split(":");
		// Missing hour, minute or second parts become zero: "9" becomes 09:00:00, and "14:3"
		// becomes 14:03:00.
		int h = partes.length > 0 && !NullUtil.isEmpty(partes[0])?
			Integer.parseInt(partes[0]): 0;
		int m = partes.length > 1 && !NullUtil.isEmpty(partes[1])?
			Integer.parseInt(partes[1]): 0;
		int s = partes.length > 2 && !NullUtil.isEmpty(partes[2])?
			Integer.parseInt(partes[2]): 0;
		// Leading zeros are lost when rebuilding from integers and restored by format, for example
		// 9:0:0 shown as 09:00:00.
		Date hora = formatoHora.parse(h + ":" + m + ":" + s);
		setText(formatoHora.format(hora));
	}

	/**
	 * Método de teste.
	 * 
	 * @param args argumentos de linha de comando.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setSize(320, 240);
		frame.setLayout(new BorderLayout());
		frame.add(new JTimeField(), BorderLayout.NORTH);
		frame.add(new JButton(), BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

}
