/*
 * Keeps one description text field in step with a generic ItemFilter and tells registered
 * listeners to search when the field's focus listener reports. setFilter must be called first,
 * because getFilter throws ConfigurationException while no filter is held. preencheCampos copies
 * the filter's description into the field. preencheFiltro writes the field text back into that
 * same filter object and returns it. Every listener receives the same search event from
 * executaAcao.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.basico.model.bo.itemestoque.filtro.ItemFilter;
import com.ats.ecf.view.swing.util.EnterLostFocusListener;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

public class ProdutoFilterSelectorPanel<F extends ItemFilter> extends javax.swing.JPanel implements FilterSelector<F> {

	/**
	 * Listeners run in the order they were added, and a listener added twice runs twice.
	 */
	private List<ActionListener> actionListeners = new ArrayList<ActionListener>();

	/**
	 * Stays null until setFilter is called, and setFilter(null) puts it back to that state.
	 */
	private F filter;

	public ProdutoFilterSelectorPanel() {
		initComponents();

		// Each time the focus listener reports, every registered listener gets the search event.
		// Validation is not run first.
		descricaoField.addFocusListener(new EnterLostFocusListener() {

			@Override
			public void trataPerdaFoco(FocusEvent e) throws ValidationException {
				executaAcao();
			}
		});

	}

	public void inicializa() {

	}

	@Override
	public F getFilter() {
		if (filter == null) {
			throw new ConfigurationException("Filtro não informado.");
		}
		return filter;
	}

	@Override
	public void setFilter(F f) {
		this.filter = f;
	}

	@Override
	public void preencheCampos() {

		descricaoField.setText(getFilter().getDescricao());
	}

	@Override
	public F preencheFiltro() {

		// Changes the held filter in place. The returned object is the same instance the caller
		// passed to setFilter, not a copy.
		getFilter().setDescricao(descricaoField.getText());

		return getFilter();
	}

	@Override
	public void addActionListener(ActionListener listener) {

		actionListeners.add(listener);
	}

	@Override
	public Component getComponent() {
		return this;
	}

	private void executaAcao() {

		// The event always has id 0, the command "pesquisa.pesquisa" and this panel as its source.
		// Listeners can use these to tell it apart.
		ActionEvent ev = new ActionEvent(this, 0, "pesquisa.pesquisa");

		for (ActionListener al : actionListeners) {
			al.actionPerformed(ev);
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		descricaoField = new javax.swing.JTextField();
		descricaoLabel = new javax.swing.JLabel();

		// This placeholder stays in the field until preencheCampos overwrites it with the filter's
		// description.
		descricaoField.setText("jTextField1");

		descricaoLabel.setDisplayedMnemonic('D');
		// Linking the label to the field makes the 'D' mnemonic move focus into the description
		// field.
		descricaoLabel.setLabelFor(descricaoField);
		descricaoLabel.setText("Descrição");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(layout.createSequentialGroup()
														.addContainerGap()
														.addComponent(descricaoLabel)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(descricaoField, javax.swing.GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
														.addContainerGap())
						);
		layout.setVerticalGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(layout.createSequentialGroup()
														.addContainerGap()
														.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																		.addComponent(descricaoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addComponent(descricaoLabel))
														.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						);
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JTextField descricaoField;
	private javax.swing.JLabel descricaoLabel;
	// End of variables declaration//GEN-END:variables

}
