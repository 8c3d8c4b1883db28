/*
 * Shows one shared, borderless "Processando..." dialog with an animated progress icon, and lists
 * short status messages under it. Visibility is reference-counted under semaforoChamada. The first
 * exibe creates and shows the dialog, every exibe adds one to the count, and each oculta removes
 * one. The dialog is disposed only when the count reaches zero, and only after every message's
 * removal timer has finished. The executa methods run work on a new thread between one exibe and
 * one oculta.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.ecf.view.swing.util.ECFMessageDialog;
import com.ats.ecf.view.swing.util.RowLayout;
import com.ats.ecf.view.swing.util.WindowUtil;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Indicador de espera de término de processamento.
 *
 */
public class WaitDialog extends javax.swing.JDialog {
	private static final Logger logger =
			Logger.getLogger(WaitDialog.class);

	/**
	 * Shared dialog, set by the first exibe and cleared by the pedeParaOcultar that drops the
	 * count to zero. paraFrente, mensagem and oculta read it without taking the lock.
	 */
	private static WaitDialog instancia = null;

	/**
	 * Counts exibe calls not yet matched by a pedeParaOcultar. It is changed only while holding
	 * semaforoChamada.
	 */
	private static int contagemChamadas = 0;
	private static final Object semaforoChamada = new Object();

	/**
	 * Most recently added label. Its timer leaves it on the panel, so the latest message stays
	 * visible until the dialog is disposed.
	 */
	private JLabel ultimoLabel;
	/**
	 * Labels whose removal timer is still running. pedeParaOcultar waits until this set is empty.
	 */
	private Set<JLabel> labels = Collections.synchronizedSet(new HashSet<JLabel>());

	/**
	 * Creates new form WaitDialog
	 */
	public WaitDialog(Window owner) {
		super(owner);
		initComponents();
		setLocationRelativeTo(null);
		// Replaces the GroupLayout that initComponents put on the message panel.
		mensagemPanel.setLayout(new RowLayout());
		pack();
	}

	/** Creates new form WaitDialog */
	public WaitDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	public void incluiMensagem(String mensagem) {
		final JLabel label = new JLabel(mensagem);
		label.setFont(mensagemPanel.getFont());
		label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		mensagemPanel.add(label);
		ultimoLabel = label;

		pack();

		/* Remove a mensagem após alguns segundos, exceto se for a última */
		javax.swing.Timer timer = new javax.swing.Timer(1000, new ActionListener() {
			int segundos = 5;

			public void actionPerformed(ActionEvent e) {
				if(segundos > 0) {
					segundos--;
				} else {
					((javax.swing.Timer) e.getSource()).stop();
					labels.remove(label);
					// If a newer message has arrived, the old label leaves the panel; the newest
					// one stays.
					if(label != ultimoLabel) {
						mensagemPanel.remove(label);
						pack();
					}
				}
			}
		});
		labels.add(label);
		timer.start();

		toFront(); repaint();
	}

	public void pedeParaOcultar() {
		logger.debug("Entrando em pedeParaOcultar()");
		// On the event dispatch thread the wait would block the timers, so it runs on a new thread.
		if (SwingUtilities.isEventDispatchThread()) {
			new Thread() {
				@Override
				public void run() {
					pedeParaOcultar();
				}
			}.start();
			return;
		}
		/* Aguarda desaparecerem todas as mensagens exibidas */
		while(!labels.isEmpty()) {
			try {Thread.sleep(100L);} catch (InterruptedException ex) {
				logger.error("Pausa interrompida ao aguardar para ocultar.", ex);
			}
		}
		synchronized (semaforoChamada) {
			if(logger.isDebugEnabled()) logger.debug("pedeParaOcultar: contagemChamadas = " + contagemChamadas);
			contagemChamadas--;
			// Other exibe calls are still pending, so the dialog stays up.
			if(contagemChamadas > 0) return;
			// Cleared so the next exibe builds a fresh dialog.
			instancia = null;
		}

		try {
			// invokeAndWait runs the repaint on the event dispatch thread before hiding. It
			// refuses to run when called from that thread.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					toFront(); repaint();
				}
			});
		} catch (Exception ex) {
			logger.error("Pausa interrompida ao trazer para a frente.", ex);
		}
		setVisible(false);
		dispose();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		animacaoLabel = new javax.swing.JLabel();
		processandoLabel = new javax.swing.JLabel();
		mensagemPanel = new javax.swing.JPanel();

		// Has no close button and ignores close requests; only pedeParaOcultar hides it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setUndecorated(true);

		animacaoLabel.setBackground(new java.awt.Color(255, 255, 255));
		animacaoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		animacaoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ats/ecf/view/swing/resource/animacao_progresso.gif"))); // NOI18N
		animacaoLabel.setOpaque(true);
		getContentPane().add(animacaoLabel, java.awt.BorderLayout.SOUTH);

		processandoLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 22));
		processandoLabel.setForeground(new java.awt.Color(0, 51, 153));
		processandoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		processandoLabel.setText("Processando...");
		getContentPane().add(processandoLabel, java.awt.BorderLayout.PAGE_START);

		mensagemPanel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 20)); // NOI18N

		javax.swing.GroupLayout mensagemPanelLayout = new javax.swing.GroupLayout(mensagemPanel);
		mensagemPanel.setLayout(mensagemPanelLayout);
		mensagemPanelLayout.setHorizontalGroup(
			mensagemPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 400, Short.MAX_VALUE)
			);
		mensagemPanelLayout.setVerticalGroup(
			mensagemPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 243, Short.MAX_VALUE)
			);

		getContentPane().add(mensagemPanel, java.awt.BorderLayout.CENTER);

		pack();
	}// </editor-fold>

	public static void exibe() {
		logger.debug("Entrando em exibe()");
		synchronized (semaforoChamada) {
			if(logger.isDebugEnabled()) logger.debug("exibe: contagemChamadas = " + contagemChamadas);
			if (instancia == null) {
				// The owner is the window that is active now. The JDialog(Window) constructor
				// makes the dialog modeless, so setVisible returns at once while the lock is held.
				instancia = new WaitDialog(WindowUtil.achaJanelaAtiva());
				instancia.setVisible(true);
			}
			contagemChamadas++;
		}
	}

	public static void paraFrente() {
		// Copied to a local, so a concurrent reset to null between the check and the call cannot
		// break it.
		final WaitDialog dlg = instancia;
		if (dlg != null) {
			if (dlg.isVisible()) {
				dlg.toFront(); dlg.repaint();
			}
		}
	}

	public static void mensagem(String mensagem) {
		if(logger.isDebugEnabled()) logger.debug("Entrando em mensagem(" + mensagem + ")");
		if(instancia != null) {
			instancia.incluiMensagem(mensagem);
		} else {
			// With no dialog up, mensagem shows it for this one message. oculta then waits about
			// 6 s (on a new thread when called from the event dispatch thread) until the label's
			// timer ends before the count drops back.
			try {
		 		exibe();
				mensagem(mensagem);
			} finally {
				oculta();
			}
		}
	}

	public static void oculta() {
		if (instancia != null) {
			instancia.pedeParaOcultar();
		}
	}

	public static void executa(final Runnable runnable) {
		if (logger.isDebugEnabled()) logger.debug("Entrando em travaTecladoExecuta(" + runnable + ")");
		// The work runs on a new thread, not the event dispatch thread. Any Throwable is shown
		// through ECFMessageDialog instead of propagating, and oculta always balances the exibe.
		new Thread() {
			@Override
			public void run() {
				exibe();
				try {
					runnable.run();
				} catch(Throwable e) {
					ECFMessageDialog.exibeThrowable(e);
				} finally {
					instancia.toFront(); instancia.repaint();
					oculta();
				}
			}
		}.start();
	}

	public static void executa(final Component componente, final Runnable runnable) {
		if (logger.isDebugEnabled()) logger.debug("Entrando em travaTecladoExecuta(" + componente + ", " + runnable + ")");
		executa(
				new Runnable() {
					public void run() {
						final Window janela = WindowUtil.achaJanela(componente);
						try {
							// Disables the owning window and the component while the work runs.
							// The finally block enables them again even if the work throws, and
							// the outer executa then reports that throwable.
							if (janela != null) janela.setEnabled(false);
							componente.setEnabled(false);

							runnable.run();
						} finally {
							componente.setEnabled(true);
							if (janela != null) {
								janela.setEnabled(true);
								janela.toFront(); janela.repaint();
								logger.warn("Janela trazida para a frente.");
							}
							else logger.warn("Janela pai não encontrada.");
						}
					}
				});
	}

	public static void main(String[] args) {
		// Demo that shows three messages one second apart, then a confirmation, then a nested
		// exibe/mensagem/oculta. The main thread spins until the dialog appears, then until it is
		// disposed, and then exits.
		executa(
				new Runnable() {
					public void run() {
						for (int i = 0; i != 3; i++) {
							mensagem("Teste " + i);
							try {Thread.sleep(1000L);} catch (InterruptedException ex) {
								logger.error("Erro ao aguardar pelo surgimento do diálogo.", ex);
							}
						}
						ECFMessageDialog.exibeConfirmacao("Teste. Isto apareceu?", null);
						exibe();
						mensagem("Teste 4");
						oculta();
					}
				});
		while(instancia == null) Thread.yield();
		while(instancia != null) Thread.yield();
		System.exit(0);
	}

	// Variables declaration
	private javax.swing.JLabel animacaoLabel;
	private javax.swing.JLabel processandoLabel;
	private javax.swing.JPanel mensagemPanel;
	// End of variables declaration

}
