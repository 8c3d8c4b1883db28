/*
 * Content of the NF-e client window: tells the user that the NF-e task is being processed, with an
 * indeterminate progress bar, while the commands of the server run.
 */
package com.ats.jnfe.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class NFeClientPanel extends JPanel {

	private static final long serialVersionUID = -4419587012336474231L;

	public NFeClientPanel() {
		super(new BorderLayout(10, 10));
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		JLabel mensagem = new JLabel("Processando a nota fiscal eletrônica. Aguarde...", SwingConstants.CENTER);
		JProgressBar progresso = new JProgressBar();
		progresso.setIndeterminate(true);
		add(mensagem, BorderLayout.CENTER);
		add(progresso, BorderLayout.SOUTH);
		setPreferredSize(new Dimension(400, 120));
	}
}
