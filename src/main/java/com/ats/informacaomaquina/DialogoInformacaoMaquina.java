/*
 * Small window shown while the machine's identification is being sent: a message and an
 * indeterminate progress bar. It does not block and offers no action; the caller hides it when the
 * work ends.
 */
package com.ats.informacaomaquina;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

public class DialogoInformacaoMaquina extends JDialog {

	private static final long serialVersionUID = -7104011383452860553L;

	public DialogoInformacaoMaquina(Frame parent, boolean modal) {
		super(parent, "Identificação da máquina", modal);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JPanel painel = new JPanel(new BorderLayout(0, 10));
		painel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
		painel.add(new JLabel("Enviando a identificação desta máquina, aguarde..."), BorderLayout.NORTH);
		JProgressBar progresso = new JProgressBar();
		progresso.setIndeterminate(true);
		painel.add(progresso, BorderLayout.CENTER);
		setContentPane(painel);
		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
	}

}
