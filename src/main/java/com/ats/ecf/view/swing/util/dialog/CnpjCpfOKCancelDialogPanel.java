/*
 * Asks for a CPF or CNPJ as free text, with a label above a single text field. getValor returns
 * the field's text exactly as typed; no formatting or validation happens here. When the field
 * loses focus through its EnterLostFocusListener, every listener registered with addActionListener
 * receives an ActionEvent with command selecao.ok. This lets the enclosing dialog treat leaving
 * the field as confirmation.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.ecf.view.swing.util.EnterLostFocusListener;
import com.ats.framework.exception.ValidationException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class CnpjCpfOKCancelDialogPanel extends JPanel implements OKCancelSelector<String> {

    public CnpjCpfOKCancelDialogPanel() {
        initComponents();
        this.cnpjCpfField.addFocusListener(new EnterLostFocusListener() {
			public void trataPerdaFoco(FocusEvent e) throws ValidationException {
				executaAcao();
			}
		});
    }

    @Override
	public String getValor() {
		// The raw text is returned as-is; an empty field yields an empty string, which callers
		// must handle.
		return cnpjCpfField.getText();
	}
	
	@Override
	public Component getComponent() {
		return this;
	}
    
	/**
	 * Listeners are invoked in insertion order, and duplicates are not filtered out.
	 */
	private List<ActionListener> actionListeners = new ArrayList<ActionListener>();

	@Override
	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}
	
	private void executaAcao(){
		// A single event with id 0 and command selecao.ok is built once and passed to every
		// listener in turn.
		ActionEvent ev = new ActionEvent(this, 0, "selecao.ok");
		for (ActionListener al : actionListeners) {
			al.actionPerformed(ev);
		}
	}
    
    private void initComponents() {

        cnpjCpfLabel = new javax.swing.JLabel();
        cnpjCpfField = new javax.swing.JTextField();

        cnpjCpfLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        cnpjCpfLabel.setText("Informe o CPF/CNPJ");

        cnpjCpfField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18)); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The field is fixed at 212 pixels after a 23-pixel gap, and the label is indented 66
        // pixels. A trailing gap of at least 27 then gives a minimum width of 23 + 212 + 27 = 262
        // whenever the label row is narrower.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(23, 23, 23)
                        .addComponent(cnpjCpfField, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(66, 66, 66)
                        .addComponent(cnpjCpfLabel)))
                .addContainerGap(27, Short.MAX_VALUE))
        );
        // There is no top gap, so the label starts at the top edge; only the field row is followed
        // by a container gap.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(cnpjCpfLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(cnpjCpfField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }


    private javax.swing.JTextField cnpjCpfField;
    private javax.swing.JLabel cnpjCpfLabel;
}
