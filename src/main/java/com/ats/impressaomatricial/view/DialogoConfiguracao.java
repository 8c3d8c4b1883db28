/*
 * Window to choose the printer type and the printer path (port, share or device) of a print
 * configuration id; saving stores both in the user preferences through ConfiguracaoService.
 */
package com.ats.impressaomatricial.view;

import com.ats.impressaomatricial.model.ConfiguracaoService;
import com.ats.impressaomatricial.model.TipoImpressora;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog tied to one print configuration id. The fields are filled from the stored values,
 * and only the Save button writes them back, so closing or cancelling leaves the configuration as
 * it was.
 */
public class DialogoConfiguracao extends JDialog {

	private static final long serialVersionUID = 1785389813394409893L;

	private final ConfiguracaoService configuracao;

	/**
	 * The combo lists every TipoImpressora constant in declaration order; the constructor then
	 * selects the stored one.
	 */
	private final JComboBox<TipoImpressora> tipoImpressora = new JComboBox<TipoImpressora>(TipoImpressora.values());

	private final JTextField caminhoImpressora = new JTextField(30);

	public DialogoConfiguracao(Frame pai, String idConfigImpressao) {
		super(pai, "Configuração da impressora", true);
		// The service is fetched before the fields are filled, because the fields' starting values
		// come from it.
		this.configuracao = ConfiguracaoService.getInstance(idConfigImpressao);
		tipoImpressora.setSelectedItem(configuracao.getTipoImpressora());
		caminhoImpressora.setText(configuracao.getCaminhoImpressora());

		// The grid is two rows by two columns: labels on the left, editors on the right, with 5 px
		// gaps.
		JPanel campos = new JPanel(new GridLayout(2, 2, 5, 5));
		campos.add(new JLabel("Tipo da impressora:"));
		campos.add(tipoImpressora);
		campos.add(new JLabel("Caminho da impressora:"));
		campos.add(caminhoImpressora);

		JButton salvar = new JButton("Salvar");
		salvar.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				salva();
			}

		});
		JButton cancelar = new JButton("Cancelar");
		cancelar.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel only closes the dialog; nothing is written.
				dispose();
			}

		});
		JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		botoes.add(salvar);
		botoes.add(cancelar);

		JPanel painel = new JPanel(new BorderLayout(0, 10));
		painel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		painel.add(campos, BorderLayout.CENTER);
		painel.add(botoes, BorderLayout.SOUTH);
		setContentPane(painel);
		// pack() runs before setLocationRelativeTo so the final size is known when the dialog is
		// centred on the parent.
		pack();
		setLocationRelativeTo(pai);
	}

	private void salva() {
		// A path of only spaces counts as empty. The dialog stays open with a warning so the user
		// can correct it.
		if (caminhoImpressora.getText().trim().isEmpty()) {
			PopupMensagem.exibeAlerta(this, "Informe o caminho da impressora.");
			return;
		}
		configuracao.setTipoImpressora((TipoImpressora) tipoImpressora.getSelectedItem());
		// The path is stored trimmed, so " /dev/lp0 " is saved as "/dev/lp0".
		configuracao.setCaminhoImpressora(caminhoImpressora.getText().trim());
		// The dialog closes only after both values have been set.
		dispose();
	}

	/**
	 * Exibe a janela de configuração (modal) para o id de configuração informado.
	 */
	public static void exibePopup(Frame pai, String idConfigImpressao) {
		// Because the dialog is modal, setVisible(true) returns only once the dialog is closed.
		new DialogoConfiguracao(pai, idConfigImpressao).setVisible(true);
	}

}
