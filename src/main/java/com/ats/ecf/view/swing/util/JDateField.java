/*
 * Keeps a dd/MM/yyyy date in a text field. It uses a non-lenient SimpleDateFormat and a
 * JDateTextFieldFilter document that places the slashes during typing. When focus leaves,
 * confereData fills in missing parts and rewrites the text. On ParseException it warns the user,
 * clears the field and requests focus again. getValor repeats that normalization and wraps
 * ParseException in the unchecked ValidationException. setValor formats a Date, or clears the
 * field on null. The field starts with the current date.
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
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;

/**
 * Um {@link javax.swing.JFormattedTextField} personalizado para entrada de
 * datas no formato <code>dd/mm/AAAA</code>.
 * 
 */
public class JDateField extends JFormattedTextField {

	/**
	 * Formatador de data.
	 */
	private DateFormat			formatoData;

	/**
	 * Filtro para truncar texto sobreposto.
	 */
	private JTextFieldFilter	filtro;

	/**
	 * Constrói um novo objeto <code>JDateField</code>.
	 */
	public JDateField() {
		super();
		formatoData = new SimpleDateFormat("dd/MM/yyyy");
		// Non-lenient parsing makes impossible dates such as 31/02/2024 throw ParseException
		// instead of rolling over into March.
		formatoData.setLenient(false);
		filtro = new JDateTextFieldFilter();
		setDocument(filtro);
		addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				try {
					confereData();
				} catch (ParseException ex) {
					ECFMessageDialog.exibeAlerta(
						"\"" + getText() + "\" não é uma data válida.",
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
			// Normalizing first makes the returned Date match what the field now shows. An empty
			// field yields null.
			confereData();
			String texto = getText();
			return NullUtil.isEmpty(getText())?
				null: formatoData.parse(texto);
		} catch (ParseException ex) {
			throw new ValidationException(
				"\"" + getText() + "\" não é uma data válida.", ex
			);
		}
	}

	/**
	 * Altera o valor exibido.
	 * 
	 * @param value o novo valor informado.
	 */
	public void setValor(Date value) {
		setText(value != null? formatoData.format(value): "");
	}

	/**
	 * Confere e corrige o valor da data presente no componente.
	 * 
	 * @throws ParseException se a data não puder ser corrigida.
	 */
	protected void confereData() throws ParseException {
		// Se a data estiver vazia, deixa vazio
		if (getText().trim().isEmpty()) {
			return;
		}
		// Formata e confere a data
		String[] partes = getText().trim().split("/");
		Calendar cal = Calendar.getInstance();
		// Missing parts default to today's day, month (zero-based, hence +1) and year. A lone "15"
		// becomes the 15th of the current month.
		int dia = partes.length > 0 && !NullUtil.isEmpty(partes[0])?
			Integer.parseInt(partes[0]): cal.get(Calendar.DAY_OF_MONTH);
		int mes = partes.length > 1 && !NullUtil.isEmpty(partes[1])?
			Integer.parseInt(partes[1]): cal.get(Calendar.MONTH) + 1;
		int ano = partes.length > 2 && !NullUtil.isEmpty(partes[2])?
			Integer.parseInt(partes[2]): cal.get(Calendar.YEAR);
		// Years up to 100 get 2000 added, so "01/02/24" becomes 2024.
		ano = ano > 100? ano: ano + 2000;
		// Rebuilding from integers drops leading zeros, and format pads them back: 1/2/2024 is
		// shown as 01/02/2024.
		Date data = formatoData.parse(dia + "/" + mes + "/" + ano);
		setText(formatoData.format(data));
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
		frame.add(new JDateField(), BorderLayout.NORTH);
		frame.add(new JButton(), BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

}
