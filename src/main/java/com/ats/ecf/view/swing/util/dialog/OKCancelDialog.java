/*
 * Modal dialog that shows the component of an OKCancelSelector above an OK (F4) and a Cancelar
 * (F5) button. OK, or an action event of the selector, reads the selector's value and closes; a
 * value the selector refuses (a ValidationException, whose message it has shown) keeps the dialog
 * open. Cancelar or closing the window discards. getValor gives the value read when the dialog was
 * confirmed and null otherwise. setSelector must be called before inicializa.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.ecf.view.swing.util.ECFMessageDialog;
import com.ats.ecf.view.swing.util.FocusUtil;
import com.ats.ecf.view.swing.util.TeclaAtalhoUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class OKCancelDialog<T> extends JDialog {

	private static final long serialVersionUID = 1L;

	private OKCancelSelector<T> selector;

	private boolean confirmado;

	private T valor;

	public OKCancelDialog() {
		setModal(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	public void inicializa() {
		JButton okButton = new JButton(ECFMessageDialog.Opcao.OK.getDescricao() + " - F4", ECFMessageDialog.Opcao.OK.getIcone());
		JButton cancelButton = new JButton(ECFMessageDialog.Opcao.CANCEL.getDescricao() + " - F5", ECFMessageDialog.Opcao.CANCEL.getIcone());
		TeclaAtalhoUtil.associaTeclaAtalho(okButton, "okCancelDialog.ok", "F4");
		TeclaAtalhoUtil.associaTeclaAtalho(cancelButton, "okCancelDialog.cancel", "F5");

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				confirma();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancela();
			}
		});
		getSelector().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				confirma();
			}
		});

		JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		botoes.add(okButton);
		botoes.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getSelector().getComponent(), BorderLayout.CENTER);
		getContentPane().add(botoes, BorderLayout.SOUTH);
		FocusUtil.instalaListenersPadrao(getContentPane());

		pack();
		setLocationRelativeTo(null);
	}

	private void confirma() {
		try {
			valor = getSelector().getValor();
		} catch (ValidationException e) {
			return;
		}
		confirmado = true;
		dispose();
	}

	private void cancela() {
		confirmado = false;
		dispose();
	}

	/**
	 * @return o valor do seletor, se o diálogo foi confirmado; null se foi cancelado
	 */
	public T getValor() {
		return confirmado ? valor : null;
	}

	public OKCancelSelector<T> getSelector() {
		if (selector == null) {
			throw new ConfigurationException("Seletor do diálogo não informado.");
		}
		return selector;
	}

	public void setSelector(OKCancelSelector<T> selector) {
		this.selector = selector;
	}
}
