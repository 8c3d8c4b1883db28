/*
 * Collects a single Double amount from the user: a bold caption above a JNumericTextField, both
 * stretched across the panel. As an OKCancelSelector, it gives the enclosing dialog itself as the
 * component to show, the field's numeric value through getValor, and the field's own action events
 * through addActionListener. The dialog therefore reacts to the field directly rather than to this
 * panel. The caption can be changed after construction; main shows the panel inside an
 * OKCancelDialog and prints the entered amount when the window closes.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.ecf.view.swing.util.AtsKeyboardFocusManager;
import com.ats.ecf.view.swing.util.FocusUtil;
import com.ats.ecf.view.swing.util.JNumericTextField;
import com.ats.ecf.view.swing.util.LayoutUtil;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class MoneyOkCancelDialogPanel extends JPanel implements OKCancelSelector<Double> {

	public MoneyOkCancelDialogPanel() {
		// Components must exist before FocusUtil.instalaListenersPadrao runs, because that call
		// receives this panel after it has been fully built.
		initComponents();
		FocusUtil.instalaListenersPadrao(this);
	}

	@Override
	public Double getValor() {
		return valorField.getValor();
	}
	
	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public void addActionListener(ActionListener listener) {
		// Listeners are attached to the numeric field, so their events carry the field as source,
		// not this panel.
		valorField.addActionListener(listener);
	}

	
	public String getCaption() {
		return captionLabel.getText();
	}
	
	public void setCaption(String caption){
		captionLabel.setText(caption);
	}

	private void initComponents() {

		captionLabel = new javax.swing.JLabel();
		valorField = new JNumericTextField();

		// Plain (style 0) 20-point font. It is set on the panel first because valorField copies it
		// below, so moving this line after that copy would change the field's font.
		setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 20)); // NOI18N
		setPreferredSize(new java.awt.Dimension(300, 81));

		// Style 1 is bold; the caption stays at 18 points whatever the panel font is.
		captionLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18)); // NOI18N
		captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		captionLabel.setText("Informe o valor");
		captionLabel.setHorizontalTextPosition(SwingConstants.CENTER);

		valorField.setFont(this.getFont());
		
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Caption and field share one column between container gaps, each preferring 280 pixels
		// and growing without limit; their order inside the parallel group does not affect
		// placement.
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.TRAILING)
						.addComponent(captionLabel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
						.addComponent(valorField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Heights stay at their preferred values and the trailing gap absorbs any extra space, so
		// the pair sits at the top of the panel.
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(captionLabel)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(valorField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

	}

	private javax.swing.JLabel captionLabel;
	private com.ats.ecf.view.swing.util.JNumericTextField valorField;

	public static void main(String[] args) {

		// The focus manager and look and feel are configured before any component is built on the
		// event thread.
		AtsKeyboardFocusManager.install();
		LayoutUtil.configuraLookAndFeel(new NimbusLookAndFeel());
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				final MoneyOkCancelDialogPanel panel = new MoneyOkCancelDialogPanel();
				panel.setCaption("Isto é um teste");
				final OKCancelDialog<Double> dialog = new OKCancelDialog<>();
				// setSelector precedes inicializa, and the value is printed only from
				// windowClosing, just before the JVM exits.
				dialog.setSelector(panel);
				dialog.inicializa();
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.out.println(dialog.getValor());
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});

	}

}
