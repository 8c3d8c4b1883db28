/*
 * Right-aligned text field for decimal numbers formatted with the pt-BR locale: comma as decimal
 * separator, dot for grouping. One DecimalFormat sets the decimal count for everything.
 * setDecimais updates that format, the document filter and the formatter factory together. Any
 * factory passed to setFormatterFactory is replaced with a NumberFormatter on that same format.
 * Focus events toggle the filter's focado flag, so the filter only normalizes separators while the
 * user is editing.
 */
package com.ats.ecf.view.swing.util;

import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Um componente de texto para entrada de valores numéricos decimais.
 * 
 */
public class JNumericTextField extends JFormattedTextField {

	/**
	 * Formato numérico.
	 */
	private DecimalFormat			formato;
	
	/**
	 * Filtro de documento.
	 */
	private JNumericTextFieldFilter filtro;

	/**
	 * Constrói uma nova instância de <code>JNumericTextField</code>.
	 */
	public JNumericTextField() {
		super();
		setHorizontalAlignment(SwingConstants.TRAILING);
		formato = (DecimalFormat) DecimalFormat.getNumberInstance(
			new Locale("pt", "BR")
		);
		filtro = new JNumericTextFieldFilter();
		setDocument(filtro);
		// The new document is still empty at this point, so the getValor inside setDecimais
		// returns 0.0 instead of failing to parse.
		setDecimais(2);
		setValor(0.0);
	}

	/**
	 * Obtém o valor numérico informado.
	 * 
	 * @return o valor numérico informado.
	 */
	public double getValor() {
		// Grouping separators are removed before parsing: "1.234,56" becomes "1234,56", which
		// parses to 1234.56. Blank text gives 0.0.
		String s = getText().trim();
		s = s.replace(
			Character.toString(
				formato.getDecimalFormatSymbols().getGroupingSeparator()
			), ""
		);
		try {
			return s.isEmpty()? 0.0: formato.parse(s).doubleValue();
		} catch (ParseException e) {
			// The ParseException becomes an unchecked NumberFormatException whose message quotes
			// the raw text.
			throw new NumberFormatException(
				"\"" + getText() + "\" não é um valor numérico válido."
			);
		}
	}

	/**
	 * Exibe um valor numérico.
	 * 
	 * @param valor o valor numérico a ser exibido.
	 */
	public void setValor(double valor) {
		setText(formato.format(valor));
	}

	/**
	 * Obtém a quantidade de casas decimais.
	 * 
	 * @return a quantidade de casas decimais.
	 */
	public int getDecimais() {
		return formato.getMaximumFractionDigits();
	}

	/**
	 * Altera a quantidade de casas decimais.
	 * 
	 * @param decimais a quantidade de novas de casas decimais.
	 */
	public void setDecimais(int decimais) {
		// The value is read with the old scale so it can be shown again with the new one. For
		// example, "1,5" with 3 decimals is shown as "1,500".
		double valor = getValor();
		formato.setMinimumFractionDigits(decimais);
		formato.setMaximumFractionDigits(decimais);
		filtro.setDecimais(decimais);
		// This calls super directly because this class's setFormatterFactory ignores its argument.
		super.setFormatterFactory(new DefaultFormatterFactory(
			new NumberFormatter(formato)
		));
		setValor(valor);
	}

	/* (não-Javadoc)
	 * @see javax.swing.JFormattedTextField#getFormatterFactory()
	 */
	@Override
	public AbstractFormatterFactory getFormatterFactory() {
		return super.getFormatterFactory();
	}

	/* (não-Javadoc)
	 * @see javax.swing.JFormattedTextField
	 *      #setFormatterFactory(javax.swing.JFormattedTextField.AbstractFormatterFactory)
	 */
	@Override
	public void setFormatterFactory(AbstractFormatterFactory factory) {
		// The factory passed in is discarded, so the field always formats with its own
		// DecimalFormat and decimal count.
		super.setFormatterFactory(new DefaultFormatterFactory(
			new NumberFormatter(formato)
		));
	}

	/* (não-Javadoc)
	 * @see javax.swing.JComponent#processFocusEvent(java.awt.event.FocusEvent)
	 */
	@Override
	protected void processFocusEvent(FocusEvent e) {
		if (e.getID() == FocusEvent.FOCUS_GAINED) {
			// Grouping dots are removed before the filter is switched on. That way the filter
			// never sees them as separators, and the user edits plain digits plus the comma.
			setText(getText().replace(".", ""));
			filtro.setFocado(true);
			super.processFocusEvent(e);
		} else if (e.getID() == FocusEvent.FOCUS_LOST) {
			filtro.setFocado(false);
			super.processFocusEvent(e);
		}
	}

}
