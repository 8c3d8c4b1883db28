/*
 * Swing form for choosing how the NF-e signing certificate is reached: an A1 file, a DLL path for
 * A3, or the MSCAPI store, plus an alias and a password. inicializa copies the facade's stored
 * configuration into the widgets. A single radio handler then relabels the path row and hides the
 * path and password rows to match the chosen type. getValor validates the form and packs the
 * trimmed fields into a new CertificadoNFeConfig. setFachada must be called before inicializa,
 * otherwise getFachada throws. The two "..." buttons fill the path from a file chooser and the
 * alias from a list that CertificateUtil reads for the selected type.
 */
package com.ats.jnfe.swing;

import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;
import com.ats.ecf.view.swing.util.AtsKeyboardFocusManager;
import com.ats.ecf.view.swing.util.LayoutUtil;
import com.ats.ecf.view.swing.util.SwingValidationBuilder;
import com.ats.ecf.view.swing.util.dialog.OKCancelDialog;
import com.ats.ecf.view.swing.util.dialog.OKCancelSelector;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.jnfe.applet.client.facade.CertificadoNFeConfiguracaoFacade;
import com.ats.jnfe.pojo.CertificadoNFeConfig;
import com.ats.jnfe.util.CertificateUtil;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as the selector hosted by an OKCancelDialog, as main shows by passing it to setSelector;
 * getValor is what such a dialog reads back.
 */
public class CertificadoNFeConfigPanel extends JPanel implements OKCancelSelector<CertificadoNFeConfig> {

	private static final Logger logger = LoggerFactory.getLogger(CertificadoNFeConfigPanel.class);

	/**
	 * Stays null until setFachada is called; only inicializa reads it, through getFachada.
	 */
	private CertificadoNFeConfiguracaoFacade fachada;
	/**
	 * Built once in the constructor and consulted by getValor each time a value is requested.
	 */
	private SwingValidationBuilder validation;

	/**
	 * One chooser is kept for the panel's whole lifetime, and each click on the path button reuses
	 * it.
	 */
	private JFileChooser dialogoArquivo = new JFileChooser();

	public CertificadoNFeConfigPanel() {
		// Must run first, because every widget referenced below is created inside initComponents;
		// before it they are still null.
		initComponents();
		LayoutUtil.fixaTamanho(new Component[] { caminhoLabel, senhaField });
		// This rule is evaluated when validation runs, not when it is built, so it follows the
		// current radio. With MSCAPI selected, an empty path passes; with A1, the same empty path
		// fails. The cast also covers the password field, since JPasswordField extends JTextField.
		SwingValidationBuilder.Validation requeridoSeNaoForMscapi = new SwingValidationBuilder.Validation() {

			@Override
			public void valida(String descricao, Component componente, ValidationDSL validation) {
				if (!tipoMscapiRadio.isSelected()) {
					validation.naoVazio(descricao, ((JTextField) componente).getText());
				}
			}
		};
		// Field descriptions are the label texts read now, so the path is reported as "Caminho do
		// certificado" even after the label switches to "Caminho da DLL". The alias is required
		// for every type.
		validation = new SwingValidationBuilder()

				.componente(caminhoLabel.getText(), caminhoField)
				.validadoPor(requeridoSeNaoForMscapi)

				.componente(aliasLabel.getText(), aliasField)
				.naoVazio()

				.componente(senhaLabel.getText(), senhaField)
				.validadoPor(requeridoSeNaoForMscapi);
	}

	@Override
	public CertificadoNFeConfig getValor() {
		// An invalid form raises ValidationException instead of returning a partial or null value.
		if (!validation.isValid()) {
			throw new ValidationException("Campos inválidos.");
		}
		CertificadoNFeConfig cert = new CertificadoNFeConfig();
		cert.setTipoCertificado(getTipoCertificado());
		// Each text is trimmed, so a path typed as " cert.pfx " is stored as "cert.pfx".
		cert.setCaminho(caminhoField.getText().trim());
		cert.setAlias(aliasField.getText().trim());
		// The password's char array is turned into a String before trimming, so any leading or
		// trailing spaces in the password are dropped too.
		cert.setSenha(String.valueOf(senhaField.getPassword()).trim());
		return cert;
	}

	public Component getComponent() {
		return this;
	}

	public void addActionListener(ActionListener listener) {
		// component does not send action event.
	}

	/**
	 * Requires the facade to be set; it loads the saved configuration and mirrors it in the
	 * widgets.
	 */
	public void inicializa() {
		CertificadoNFeConfig cert = getFachada().carrega();
		tipoMscapiRadio.setSelected(cert.getTipoCertificado() == TipoCertificadoNFe.MS);
		tipoA3Radio.setSelected(cert.getTipoCertificado() == TipoCertificadoNFe.A3);
		// A1 is the fallback: any stored type that is neither MS nor A3, including null, selects
		// A1.
		tipoA1Radio.setSelected(!tipoA3Radio.isSelected() && !tipoMscapiRadio.isSelected());
		caminhoField.setText(NullUtil.stringNotNull(cert.getCaminho()));
		aliasField.setText(NullUtil.stringNotNull(cert.getAlias()));
		senhaField.setText(NullUtil.stringNotNull(cert.getSenha()));
		// setSelected fires no ActionEvent, so the handler is called directly to bring the label
		// and row visibility in line with the loaded type. Passing a null event is fine because
		// the handler never reads it.
		tipoA1RadioActionPerformed(null);
	}

	/**
	 * Checked in the order A1, then MSCAPI, then A3 by elimination; the button group keeps exactly
	 * one radio on, and A1 starts selected.
	 */
	private TipoCertificadoNFe getTipoCertificado() {
		return (tipoA1Radio.isSelected())
				? TipoCertificadoNFe.A1
				: tipoMscapiRadio.isSelected()
						? TipoCertificadoNFe.MS
						: TipoCertificadoNFe.A3;
	}

	/**
	 * Fails fast with ConfigurationException when setFachada was never called, rather than letting
	 * a null facade reach carrega.
	 */
	public CertificadoNFeConfiguracaoFacade getFachada() {
		if (fachada == null) {
			throw new ConfigurationException("Fachada não informada.");
		}
		return fachada;
	}

	public void setFachada(CertificadoNFeConfiguracaoFacade fachada) {
		this.fachada = fachada;
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		tipoButtonGroup = new javax.swing.ButtonGroup();
		caminhoField = new javax.swing.JTextField();
		tipoA1Radio = new javax.swing.JRadioButton();
		tipoA3Radio = new javax.swing.JRadioButton();
		tipoMscapiRadio = new javax.swing.JRadioButton();
		aliasField = new javax.swing.JTextField();
		senhaField = new javax.swing.JPasswordField();
		tipoLabel = new javax.swing.JLabel();
		aliasLabel = new javax.swing.JLabel();
		senhaLabel = new javax.swing.JLabel();
		caminhoLabel = new javax.swing.JLabel();
		caminhoDialogoButton = new javax.swing.JButton();
		aliasDialogoButton = new javax.swing.JButton();

		caminhoField.setFont(getFont());

		// The button group makes the three radios mutually exclusive.
		tipoButtonGroup.add(tipoA1Radio);
		tipoA1Radio.setFont(getFont());
		tipoA1Radio.setSelected(true);
		tipoA1Radio.setText("A1");
		// All three radios route to tipoA1RadioActionPerformed, so a change to any of them
		// refreshes the path label and the visibility of the path and password rows.
		tipoA1Radio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				tipoA1RadioActionPerformed(evt);
			}
		});

		tipoButtonGroup.add(tipoA3Radio);
		tipoA3Radio.setFont(getFont());
		tipoA3Radio.setText("A3");
		tipoA3Radio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				tipoA1RadioActionPerformed(evt);
			}
		});

		tipoButtonGroup.add(tipoMscapiRadio);
		tipoMscapiRadio.setFont(getFont());
		tipoMscapiRadio.setText("MSCAPI");
		tipoMscapiRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				tipoA1RadioActionPerformed(evt);
			}
		});

		aliasField.setFont(getFont());

		senhaField.setFont(getFont());

		// The alias, password and path labels copy this bold font below, so changing it here
		// restyles all four labels.
		tipoLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
		tipoLabel.setText("Tipo do certificado");

		aliasLabel.setFont(tipoLabel.getFont());
		aliasLabel.setText("Alias");

		senhaLabel.setFont(tipoLabel.getFont());
		senhaLabel.setText("Senha");

		caminhoLabel.setFont(tipoLabel.getFont());
		// Right alignment together with the trailing label column keeps the label texts flush
		// against the fields.
		caminhoLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		caminhoLabel.setText("Caminho do certificado");

		caminhoDialogoButton.setText("...");
		caminhoDialogoButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				caminhoDialogoButtonActionPerformed(evt);
			}
		});

		aliasDialogoButton.setText("...");
		aliasDialogoButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aliasDialogoButtonActionPerformed(evt);
			}
		});

		// The labels form one trailing-aligned column and the fields another. Both "..." buttons
		// are fixed at 22 pixels wide and the password field at 96, while the path and alias
		// fields stretch to fill the width.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addGap(28, 28, 28)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
										.addComponent(tipoLabel)
										.addComponent(caminhoLabel)
										.addComponent(senhaLabel)
										.addComponent(aliasLabel))
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(layout
										.createParallelGroup(
												javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(
												javax.swing.GroupLayout.Alignment.TRAILING,
												layout.createSequentialGroup()
														.addComponent(aliasField)
														.addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(aliasDialogoButton, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(layout.createSequentialGroup()
												.addComponent(senhaField, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(0, 0, Short.MAX_VALUE))
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(layout.createSequentialGroup()
																.addComponent(tipoA1Radio)
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(tipoA3Radio)
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(tipoMscapiRadio)
																.addGap(0, 124, Short.MAX_VALUE))
														.addComponent(
																caminhoField,
																javax.swing.GroupLayout.Alignment.TRAILING))
												.addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(
														caminhoDialogoButton,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														22,
														javax.swing.GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));
		layout.setVerticalGroup(
				layout.createParallelGroup(
						javax.swing.GroupLayout.Alignment.LEADING).addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(tipoA1Radio)
												.addComponent(tipoA3Radio)
												.addComponent(tipoLabel)
												.addComponent(tipoMscapiRadio))
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(caminhoField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(caminhoLabel)
										.addComponent(caminhoDialogoButton))
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(senhaField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(senhaLabel))
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(aliasField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(
												aliasLabel)
										.addComponent(
												aliasDialogoButton))
								.addContainerGap(-1,
										Short.MAX_VALUE)));
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Shared by all three radios. Any type other than A1 shows "Caminho da DLL". MSCAPI also hides
	 * the path, password and path-button widgets, matching the validation rule that skips those
	 * fields for MSCAPI.
	 */
	private void tipoA1RadioActionPerformed(ActionEvent evt) {
		caminhoLabel.setText((tipoA1Radio.isSelected()
				? "Caminho do certificado"
				: "Caminho da DLL"));
		// The alias row is left out on purpose, so it stays visible for every type.
		JComponent[] caminhoSenha = new JComponent[] {
				caminhoLabel, caminhoField, senhaLabel, senhaField, caminhoDialogoButton };
		for (JComponent compo : caminhoSenha) {
			compo.setVisible(!tipoMscapiRadio.isSelected());
		}
	}

	private void caminhoDialogoButtonActionPerformed(ActionEvent evt) {
		// Pre-selects whatever path is currently typed, so the chooser opens at that location.
		dialogoArquivo.setSelectedFile(new File(caminhoField.getText()));
		// Only an approved choice replaces the field; cancelling leaves the typed path as it was.
		if (dialogoArquivo.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			caminhoField.setText(dialogoArquivo.getSelectedFile().getAbsolutePath());
		}
	}

	private void aliasDialogoButtonActionPerformed(java.awt.event.ActionEvent evt) {
		String[] aliases = null;
		try {
			// The path and password are passed exactly as typed, untrimmed, unlike the values
			// getValor produces.
			switch (getTipoCertificado()) {
			case A1:
				aliases = CertificateUtil.listaAliasA1(caminhoField.getText(), senhaField.getPassword());
				break;
			case A3:
				aliases = CertificateUtil.listaAliasA3(caminhoField.getText(), senhaField.getPassword());
				break;
			case MS:
				aliases = CertificateUtil.listaAliasMscapi();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// On any failure the error is logged and shown, and the method returns before the
			// picker opens, leaving the alias unchanged.
			logger.error("Erro ao obter o certificado.", e);
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), "Erro ao obter o certificado", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Passing an array makes the dialog offer a choice among those aliases with no initial
		// selection; it returns null when the user cancels.
		String result = (String) JOptionPane.showInputDialog(
				this,
				"Favor, informar o alias desejado",
				"Seleção de alias",
				JOptionPane.WARNING_MESSAGE,
				UIManager.getIcon("OptionPane.questionIcon"),
				aliases,
				null);

		// A null result (cancel) keeps the current alias.
		if (result != null) {
			aliasField.setText(result);
		}
	}

	/**
	 * Standalone harness that shows the panel inside an OKCancelDialog on the event dispatch
	 * thread.
	 */
	public static void main(String args[]) {
		AtsKeyboardFocusManager.install();
		LayoutUtil.configuraLookAndFeel(new NimbusLookAndFeel());

		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				CertificadoNFeConfigPanel panel = new CertificadoNFeConfigPanel();
				final OKCancelDialog<CertificadoNFeConfig> dialog = new OKCancelDialog<CertificadoNFeConfig>();
				dialog.setSelector(panel);
				dialog.inicializa();
				dialog.addWindowListener(new WindowAdapter() {

					@Override
					public void windowClosing(WindowEvent e) {
						// On window close it prints whatever getValor returns, then ends the
						// process.
						System.out.println(dialog.getValor());
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JTextField aliasField;
	private javax.swing.JButton aliasDialogoButton;
	private javax.swing.JLabel aliasLabel;
	private javax.swing.JTextField caminhoField;
	private javax.swing.JLabel caminhoLabel;
	private javax.swing.JButton caminhoDialogoButton;
	private javax.swing.JPasswordField senhaField;
	private javax.swing.JLabel senhaLabel;
	private javax.swing.JRadioButton tipoA1Radio;
	private javax.swing.JRadioButton tipoA3Radio;
	private javax.swing.ButtonGroup tipoButtonGroup;
	private javax.swing.JLabel tipoLabel;
	private javax.swing.JRadioButton tipoMscapiRadio;
	// End of variables declaration//GEN-END:variables

}
