/*
 * Swing panel for entering a period as two date fields. The validation builder created in the
 * constructor requires both dates to be valid and the final date to be on or after the initial
 * one. getValor and setValor move data between the fields and a single Periodo instance. Font
 * changes re-size both fields.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.ecf.view.swing.util.LayoutUtil;
import com.ats.ecf.view.swing.util.SwingValidationBuilder;
import com.ats.framework.model.pojo.Periodo;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class SelecaoPeriodoPanel extends JPanel {
	/**
	 * Built once in the constructor; callers fetch it through validation() to run the checks.
	 */
	private SwingValidationBuilder validation;
	/**
	 * Shared instance: it is either the object passed to setValor or one created lazily, and
	 * getValor overwrites it on every call.
	 */
	private Periodo valor;

	public SelecaoPeriodoPanel() {
		initComponents();
		
		LayoutUtil.fixaTamanho(dataInicialField, dataFinalField);
		
		validation = new SwingValidationBuilder()
				.componente("Data inicial", dataInicialField).dataValida()
				.componente("Data final", dataFinalField).dataValida()
					.posteriorOuIgual("Data inicial", dataInicialField);
	}

	public SwingValidationBuilder validation() {
		return validation;
	}

	public void addActionListener(ActionListener listener) {
	}

	/**
	 * Reads the fields on every call, so after setValor(p) each getValor writes the current dates
	 * into p and returns p itself.
	 */
	public Periodo getValor() {
		if (valor == null) {
			valor = new Periodo();
		}
		valor.setDataInicio(dataInicialField.getValor());
		valor.setDataFinal(dataFinalField.getValor());
		return valor;
	}

	/**
	 * A null period clears both fields; the next getValor then creates a new Periodo.
	 */
	public void setValor(Periodo valor) {
		this.valor = valor;
		if (this.valor == null) {
			dataInicialField.setValor(null);
			dataFinalField.setValor(null);
		} else {
			dataInicialField.setValor(this.valor.getDataInicio());
			dataFinalField.setValor(this.valor.getDataFinal());
		}
	}

	@Override
	public Font getFont() {
		return super.getFont();
	}

	/**
	 * The null checks skip field updates when setFont runs before initComponents has created the
	 * fields. Clearing the preferred size before changing the font lets fixaTamanho fix the size
	 * again under the new font.
	 */
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		if (font == null || dataInicialField == null || dataFinalField == null) {
			return;
		}
		dataInicialField.setPreferredSize(null);
		dataInicialField.setFont(font);
		dataFinalField.setPreferredSize(null);
		dataFinalField.setFont(font);
		LayoutUtil.fixaTamanho(dataInicialField, dataFinalField);
	}

	/**
	 * Only the separator label has its own font; the date fields follow the panel font.
	 */
	public Font getLabelFont() {
		return separadorLabel.getFont();
	}

	/**
	 * A null font is ignored, leaving the current label font unchanged.
	 */
	public void setLabelFont(Font font) {
		if (font == null) {
			return;
		}
		separadorLabel.setFont(font);
	}

	private void initComponents() {

		dataInicialField = new com.ats.ecf.view.swing.util.JDateField();
		separadorLabel = new javax.swing.JLabel();
		dataFinalField = new com.ats.ecf.view.swing.util.JDateField();

		// Goes through the overridden setFont. The fields already exist here, so they also receive
		// the font and are re-sized.
		setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));

		dataInicialField.setFont(getFont());

		separadorLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
		separadorLabel.setText("a");

		dataFinalField.setFont(getFont());

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addComponent(dataInicialField,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(separadorLabel)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(dataFinalField,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)));
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createParallelGroup(
						javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(dataInicialField,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(separadorLabel)
						.addComponent(dataFinalField,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)));
	}

	// Variables declaration - do not modify
	private com.ats.ecf.view.swing.util.JDateField dataFinalField;
	private com.ats.ecf.view.swing.util.JDateField dataInicialField;
	private javax.swing.JLabel separadorLabel;
	// End of variables declaration
}
