/*
 * Collects a single Date from the user: a bold caption above a JDateField, both stretched across
 * the panel. As an OKCancelSelector, it gives the enclosing dialog itself as the component to
 * show, the field's current date through getValor, and the field's action events through
 * addActionListener. The dialog therefore listens to the field directly rather than to this panel.
 * The caption defaults to a generic prompt and can be replaced at any time; main shows the panel
 * inside an OKCancelDialog and prints the chosen date when the window closes.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.ecf.view.swing.util.AtsKeyboardFocusManager;
import com.ats.ecf.view.swing.util.FocusUtil;
import com.ats.ecf.view.swing.util.JDateField;
import com.ats.ecf.view.swing.util.LayoutUtil;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class DataOkCancelDialogPanel extends JPanel implements OKCancelSelector<Date> {

	public DataOkCancelDialogPanel() {
		// Components must exist before FocusUtil.instalaListenersPadrao runs, because that call
		// receives this panel after it has been fully built.
		initComponents();
		FocusUtil.instalaListenersPadrao(this);
	}

	@Override
	public Date getValor() {
		return valorField.getValor();
	}
	
	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public void addActionListener(ActionListener listener) {
		// Listeners go straight onto the JDateField, so events carry the field as their source,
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

        captionLabel = new JLabel();
        valorField = new JDateField();

        // Plain (style 0) 20-point font. It is set on the panel before valorField copies it with
        // getFont further down, so the field uses this size.
        setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 20)); // NOI18N
        // A preferred size of 300 by 81 leaves room for the 280-pixel column plus its container
        // gaps.
        setPreferredSize(new java.awt.Dimension(300, 81));

        // Style 1 is bold; the caption keeps 18 points independently of the panel font.
        captionLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18)); // NOI18N
        captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        captionLabel.setText("Informe o valor");
        captionLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        valorField.setFont(getFont());

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Both components prefer 280 pixels and may grow without limit inside the same column, so
        // they always share one width.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(valorField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                    .addComponent(captionLabel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The components keep their preferred heights and the trailing gap takes any extra
        // vertical space, which keeps them at the top.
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
	private com.ats.ecf.view.swing.util.JDateField valorField;

	public static void main(String[] args) {

		// The focus manager and look and feel are set up before the event-thread task creates any
		// component.
		AtsKeyboardFocusManager.install();
		LayoutUtil.configuraLookAndFeel(new NimbusLookAndFeel());
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				final DataOkCancelDialogPanel panel = new DataOkCancelDialogPanel();
				panel.setCaption("Isto é um teste");
				final OKCancelDialog<Date> dialog = new OKCancelDialog<>();
				// setSelector must come before inicializa, and the date is read only in
				// windowClosing, immediately before the JVM exits.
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
