/*
 * Startup window for the NF-e client: an undecorated frame that hosts an NFeClientPanel, plus a
 * main method that checks system properties and runs a single command passed as the first
 * argument. The command string is turned into a message and handed to the comandoAppletNFeExecutor
 * bean from NFeContext. The executor's listener callbacks close the process with distinct exit
 * codes, open the certificate dialog and save its result, or show warnings. A missing branch code
 * or a failure to create the executor ends the run with code 253.
 */
package com.ats.jnfe.swing;

import com.ats.ecf.view.swing.util.AtsKeyboardFocusManager;
import com.ats.ecf.view.swing.util.LayoutUtil;
import com.ats.ecf.view.swing.util.dialog.OKCancelDialog;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.jnfe.applet.client.ComandoAppletNFeExecutor;
import com.ats.jnfe.applet.client.ComandoAppletNFeExecutorListener;
import com.ats.jnfe.applet.client.facade.CertificadoNFeConfiguracaoFacade;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.protocol.command.TipoErro;
import com.ats.jnfe.exception.NFeAppletMessageException;
import com.ats.jnfe.pojo.CertificadoNFeConfig;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import java.awt.BorderLayout;
import java.net.URLDecoder;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanCreationException;

public class NFeClientFrame extends JFrame {

	private static Logger logger = LoggerFactory.getLogger(NFeClientFrame.class);

	/**
	 * Holds the single NFeClientPanel; its BorderLayout places the added panel in the centre so it
	 * fills the frame.
	 */
	private JPanel conteudoPanel;

	public NFeClientFrame() {
		initComponents();
		JPanel panel = new NFeClientPanel();
		// The size comes from the panel's preferred size, which overrides the size pack chose in
		// initComponents.
		setSize(panel.getPreferredSize().width, panel.getPreferredSize().height);
		conteudoPanel.add(panel);
		// A null argument centres the frame on the screen.
		this.setLocationRelativeTo(null);
	}

	private void initComponents() {
		conteudoPanel = new JPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		// No title bar or borders, so EXIT_ON_CLOSE only takes effect if the window is closed by
		// other means.
		setUndecorated(true);

		conteudoPanel.setLayout(new java.awt.BorderLayout());

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(
								conteudoPanel,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								400,
								Short.MAX_VALUE));
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(
								conteudoPanel,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								300,
								Short.MAX_VALUE));

		pack();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		logger.info("Iniciando execução do aplicativo.");
		// Turns on the JSSE SSL debug output for the rest of the process.
		System.setProperty("javax.net.debug", "ssl");
		logger.debug("Caminho do servidor: {}", System.getProperty("ats.webapp"));
		logger.debug("Código da filial: {}", System.getProperty("user.filial"));
		// The branch code is mandatory; an empty or absent value stops the process with code 253
		// before any window appears.
		if (NullUtil.isEmpty(System.getProperty("user.filial"))) {
			logger.error("Código da filial não informado.");
			System.exit(253);
		}
		// The cookie property is stored back in URL-decoded form for later readers of the system
		// property.
		if (System.getProperty("cookiesWebserviceNFe") != null) {
			System.setProperty("cookiesWebserviceNFe", URLDecoder.decode(System.getProperty("cookiesWebserviceNFe")));
		}
		logger.debug("Cookies informados: {}", !NullUtil.isEmpty(System.getProperty("cookiesWebserviceNFe")));
		AtsKeyboardFocusManager.install();
		LayoutUtil.configuraLookAndFeel(new NimbusLookAndFeel());
		JDialog.setDefaultLookAndFeelDecorated(true);
		final NFeClientFrame frame = new NFeClientFrame();
		frame.setVisible(true);
		System.out.println(Arrays.toString(args));
		// Without a non-empty first argument the frame simply stays open and no command runs.
		if (args.length > 0 && !NullUtil.isEmpty(args[0])) {
			// All whitespace is removed before the conversion, so a value split across lines or
			// with spaces is joined first.
			AbstractNFeMensagem msg = ClassUtil.stringParaObjeto(args[0].trim().replaceAll("\\s+", ""));
			ComandoAppletNFeExecutor executor;
			try {
				// Fetching the bean is the first use of NFeContext, so this is where the Spring
				// context gets built; a BeanCreationException there is reported by its cause.
				executor = (ComandoAppletNFeExecutor) NFeContext.getContext().getBean("comandoAppletNFeExecutor");
			} catch (BeanCreationException e) {
				logger.error("Falha durante a inicialização do aplicativo.", e);
				exibeExcecao(frame, e.getCause());
				System.exit(253);
				return;
			}
			executor.inicia(msg.getTransacao(), new ComandoAppletNFeExecutorListener() {

				@Override
				public void execucaoFinalizada() {
					logger.info("Fechando janela.");
					frame.dispose();
					System.exit(0);
					logger.info("Finalizado sem erros.");
				}

				@Override
				public void erroFatal(Exception ex) {
					exibeExcecao(frame, ex);
					frame.dispose();
					// Exit code 254 marks a SEFAZ communication error and 255 any other fatal
					// error; exit code 0 is used only by execucaoFinalizada.
					boolean isErroComunicacao = (ex instanceof NFeAppletMessageException
							&& ((NFeAppletMessageException) ex).getTipoErro() == TipoErro.COMUNICACAO_SEFAZ);
					System.exit(isErroComunicacao
							? 254
							: 255);
					logger.warn("Finalizado com erros.");
				}

				@Override
				public void invocadoDialogoConfiguracaoCertificado() {
					// The dialog bean is shown and then read back; a null value is treated as
					// nothing to save, otherwise the result goes to the facade's salva.
					@SuppressWarnings("unchecked")
					OKCancelDialog<CertificadoNFeConfig> dialog = (OKCancelDialog<CertificadoNFeConfig>) NFeContext.getContext()
							.getBean(
									"certificadoNFeConfiguracaoDialog");
					dialog.setVisible(true);
					CertificadoNFeConfig valor = dialog.getValor();
					if (valor == null) {
						return;
					}
					CertificadoNFeConfiguracaoFacade facade = (CertificadoNFeConfiguracaoFacade) NFeContext.getContext()
							.getBean(
									"certificadoNFeConfiguracaoFacade");
					facade.salva(valor);
				}

				@Override
				public void mensagem(ListaMensagens listaMsg) {
					JOptionPane.showMessageDialog(frame,
							StringUtil.join(listaMsg.getMensagens(), "\n"),
							"Alerta",
							JOptionPane.WARNING_MESSAGE);
				}
			});
		}
	}

	/**
	 * A ValidationException shows its own messages joined by newlines. Anything else, including a
	 * null cause, gets the generic support message.
	 */
	private static void exibeExcecao(final NFeClientFrame frame, Throwable ex) {
		if (ex instanceof ValidationException) {
			ListaMensagens listaMsg = ((ValidationException) ex).getMensagens();
			JOptionPane.showMessageDialog(frame,
					StringUtil.join(listaMsg.getMensagens(), "\n"),
					"Alerta",
					JOptionPane.WARNING_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(frame, "Ocorreu um erro inesperado. Favor, entrar em contato com o suporte técnico.", "Erro",
					JOptionPane.WARNING_MESSAGE);

		}
	}

}
