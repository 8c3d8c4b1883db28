/*
 * Collects a single AnoMes value from the user: a bold caption above a JAnoMesField, both
 * stretched to the panel width. As an OKCancelSelector, it gives the enclosing dialog three
 * things: itself as the component to display, the field's current value through getValor, and the
 * field's own action events through addActionListener. The dialog therefore reacts to the field
 * directly rather than to this panel. The caption can be replaced after construction, and main
 * shows the panel inside an OKCancelDialog, printing the chosen value when the window closes.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.ecf.view.swing.util.AtsKeyboardFocusManager;
import com.ats.ecf.view.swing.util.FocusUtil;
import com.ats.ecf.view.swing.util.JAnoMesField;
import com.ats.ecf.view.swing.util.LayoutUtil;
import com.ats.framework.model.pojo.AnoMes;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class AnoMesOkCancelDialogPanel extends JPanel implements OKCancelSelector<AnoMes> {

	public AnoMesOkCancelDialogPanel() {
		// Components must exist before FocusUtil.instalaListenersPadrao runs, because that call
		// receives this panel after it has been fully built.
		initComponents();
		FocusUtil.instalaListenersPadrao(this);
	}

	@Override
	public AnoMes getValor() {
		return valorField.getValor();
	}
	
	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public void addActionListener(ActionListener listener) {
		// Listeners are registered on the field itself, so the events they receive have the
		// JAnoMesField as source, not this panel.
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
		valorField = new JAnoMesField();

		// Plain (style 0) 20-point font. It is set on the panel first because valorField copies
		// the panel's font further down, so reordering these lines would change the field's font.
		setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 20)); // NOI18N
		setPreferredSize(new java.awt.Dimension(300, 81));

		// Style 1 is bold; the caption stays at 18 points regardless of the panel font.
		captionLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18)); // NOI18N
		captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		captionLabel.setText("Informe a data");
		captionLabel.setHorizontalTextPosition(SwingConstants.CENTER);

		valorField.setFont(this.getFont());
		
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Caption and field share one column between container gaps, each preferring 280 pixels
		// and growing without limit, so both always end up the same width.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
			.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.TRAILING)
					.addComponent(valorField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
					.addComponent(captionLabel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE))
				.addContainerGap())
		);
		// The caption and field keep their preferred heights and the trailing gap absorbs any
		// extra vertical space, so the pair stays at the top.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(captionLabel)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(valorField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

	}

	private javax.swing.JLabel captionLabel;
	private com.ats.ecf.view.swing.util.JAnoMesField valorField;

	public static void main(String[] args) {

		// The focus manager and look and feel are configured before any component is created on
		// the event thread, so the panel and dialog pick them up.
		AtsKeyboardFocusManager.install();
		LayoutUtil.configuraLookAndFeel(new NimbusLookAndFeel());
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				final AnoMesOkCancelDialogPanel panel = new AnoMesOkCancelDialogPanel();
				panel.setCaption("Isto é um teste");
				final OKCancelDialog<AnoMes> dialog = new OKCancelDialog<>();
				// The selector is handed to the dialog before inicializa, and the value is read
				// only in windowClosing, just before the JVM exits.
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
