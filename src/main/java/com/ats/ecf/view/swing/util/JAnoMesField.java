/*
 * Keeps a month/year value in a text field. Its JAnoMesTextFieldFilter document accepts only
 * digits and '/', and inserts the separator while the user types. When focus leaves, confereData
 * normalizes the text through AnoMesUtil. If that throws AnoMesException, the user sees an alert,
 * the text is cleared and focus is requested back so the field is not left holding an invalid
 * value. getValor runs the same normalization before converting, so reading the value can raise
 * the same unchecked exception.
 */
package com.ats.ecf.view.swing.util;

import com.ats.framework.exception.AnoMesException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.NullUtil;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;

/**
 * Um {@link javax.swing.JFormattedTextField} personalizado para entrada de
 * datas no formato <code>mm/AAAA</code>.
 * 
 */
public class JAnoMesField extends JFormattedTextField {

	/**
	 * Filtro para truncar texto sobreposto.
	 */
	private JAnoMesTextFieldFilter	filtro;

	/**
	 * Constrói um novo objeto <code>JAnoMesField</code>.
	 */
	public JAnoMesField() {
		super();
		filtro = new JAnoMesTextFieldFilter();
		// The document is installed before setValor runs below, so the initial text also goes
		// through the filter's formatting.
		setDocument(filtro);
		addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				try {
					confereData();
				} catch (AnoMesException ex) {
					ECFMessageDialog.exibeAlerta(
						"\"" + getText() + "\" não é um mês/ano válido.",
						"Valor inválido");
					// An empty field is the state that confereData and getValor treat as having no
					// value.
					setText("");
					requestFocus();
				}
			}

		});
		setValor(AnoMesUtil.cria());
	}

	/**
	 * Obtém o valor informado.
	 * 
	 * @return o valor informado.
	 */
	public AnoMes getValor() {
		// confereData is not wrapped here, so an AnoMesException from it reaches the caller of
		// getValor.
		confereData();
		String texto = getText();
		return NullUtil.isEmpty(getText())?
			null: AnoMesUtil.criaMesAno(texto);
	}

	/**
	 * Altera o valor exibido.
	 * 
	 * @param value o novo valor informado.
	 */
	public void setValor(AnoMes value) {
		setText(value != null? value.getMesAno(): "");
	}

	/**
	 * Confere e corrige o valor da data presente no componente.
	 */
	protected void confereData() {
		// Se a data estiver vazia, deixa vazio
		if (getText().trim().isEmpty()) {
			return;
		}
		// Formata e confere a data
		String[] partes = getText().trim().split("/");
		Calendar cal = Calendar.getInstance();
		// Empty parts fall back to today. Calendar.MONTH is zero-based, hence the +1. For example,
		// "03" splits to one part, giving month 3 and the current year.
		int mes = partes.length > 0 && !NullUtil.isEmpty(partes[0])?
			Integer.parseInt(partes[0]): cal.get(Calendar.MONTH) + 1;
		int ano = partes.length > 1 && !NullUtil.isEmpty(partes[1])?
			Integer.parseInt(partes[1]): cal.get(Calendar.YEAR);
		// Two-digit years are read as 2000s: "03/24" becomes 3/2024, while "03/1999" keeps 1999.
		ano = ano > 100? ano: ano + 2000;
		AnoMes anoMes = AnoMesUtil.criaMesAno(
			mes + "/" + ano
		);
		// The canonical text from getMesAno replaces what was typed and passes through the
		// document filter again.
		setText(anoMes.getMesAno());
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
		frame.add(new JAnoMesField(), BorderLayout.NORTH);
		frame.add(new JButton(), BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

}
