/*
 * Runs a Swing window that sends a print job to a dot-matrix printer through a back-end command.
 * Callers set the configuration id, the back-end link and the heartbeat flag, then call init,
 * which loads the configuration and builds the components on the event thread. Clicking Imprimir
 * opens a MatricialWriter on the configured path and hands this window and that writer to the back
 * end. finalizaImpressao and fechaJanela carry the runtime marker annotation, and the writer stays
 * open in its field until finalizaImpressao flushes and clears it.
 */
package com.ats.impressaomatricial;

import com.ats.impressaomatricial.model.AcessivelRemotamente;
import com.ats.impressaomatricial.model.ComunicacaoRetaguarda;
import com.ats.impressaomatricial.model.ConfiguracaoService;
import com.ats.impressaomatricial.model.MatricialWriter;
import com.ats.impressaomatricial.model.TipoImpressora;
import com.ats.impressaomatricial.view.DialogoConfiguracao;
import com.ats.impressaomatricial.view.PopupMensagem;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Applet para impressão matricial
 */

public class AppletImpressaoMatricial extends JFrame {

    private static final Logger logger = Logger.getLogger(AppletImpressaoMatricial.class.getName());
    private ConfiguracaoService configuracao;
    private ComunicacaoRetaguarda comunicacao;
    private String idConfigImpressao;
    private boolean utilizaHeartBeat;
    /**
     * Open printer connection, or null when no job is in progress; set by the print button and
     * cleared by finalizaImpressao.
     */
    private MatricialWriter writer;

    /**
     * Returns the current job's writer, which is null before the first print and after
     * finalizaImpressao.
     */
    public MatricialWriter getWriter() {
        return writer;
    }

    /**
     * Requires init to have run, since barraProgresso only exists after initComponents.
     */
    @AcessivelRemotamente
    public void finalizaImpressao() {
        if (writer != null) {
            // Flush comes before close so buffered output reaches the printer; any failure is only
            // logged at FINE, so the field is still cleared and the bar still stopped.
            try {
                try {
                    writer.flush();
                } finally {
                    writer.close();
                }
            } catch (Exception e) {
                logger.log(Level.FINE, "Erro ao fechar a conexão com a impressora", e);
            }
        }
        writer = null;
        barraProgresso.setIndeterminate(false);
    }

    /**
     * Posting WINDOW_CLOSING runs formWindowClosing, which notifies the server, and then the
     * EXIT_ON_CLOSE default operation, which ends the process.
     */
    @AcessivelRemotamente
    public void fechaJanela() {
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * setIdConfigImpressao, and setComunicacao when the heartbeat is on, must be called before
     * this. It must not run on the event thread, because invokeAndWait refuses that.
     */
    public void init() {

        try {
            // Nimbus is chosen only if it is installed; any failure here is logged and the default
            // look and feel stays in place.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            logger.log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            logger.log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            logger.log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            logger.log(Level.SEVERE, null, ex);
        }

        try {
            configuracao = ConfiguracaoService.getInstance(getIdConfigImpressao());
            // When the heartbeat expires, the window is closed through the same path as a user
            // close, so the server is still notified.
            if (isUtilizaHeartBeat()) {
                getComunicacao().executaQuandoHeartBeatExpirar(new Runnable() {
                    @Override
                    public void run() {
                        fechaJanela();
                    }
                });
            }
            // Waits for the components to exist before returning, so callers can pack and show the
            // frame right away.
            EventQueue.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    initComponents();
                    imprimirButton.requestFocus();
                }
            });
        } catch (InterruptedException | InvocationTargetException ex) {
            logger.log(Level.SEVERE, "Erro ao uniciar o applet", ex);
        }
    }

    public String getIdConfigImpressao() {
        return idConfigImpressao;
    }

    public void setIdConfigImpressao(String idConfigImpressao) {
        this.idConfigImpressao = idConfigImpressao;
    }

    public ComunicacaoRetaguarda getComunicacao() {
        return comunicacao;
    }

    public void setComunicacao(ComunicacaoRetaguarda comunicacao) {
        this.comunicacao = comunicacao;
    }

    public boolean isUtilizaHeartBeat() {
        return utilizaHeartBeat;
    }

    public void setUtilizaHeartBeat(boolean utilizaHeartBeat) {
        this.utilizaHeartBeat = utilizaHeartBeat;
    }

    /**
     * This method is called from within the init() method to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        imprimirButton = new JButton();
        configurarButton = new JButton();
        printerImageLabel = new JLabel();
        barraProgresso = new JProgressBar();

        // Closing the window ends the JVM once the closing listener has run.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Impressão Matricial ATS");
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // These icons are loaded from the classpath, so the image files must be packaged under the
        // resource folder.
        imprimirButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/impressaomatricial/resource/botao_imprimir.png"))); // NOI18N
        imprimirButton.setMnemonic('I');
        imprimirButton.setText("Imprimir");
        imprimirButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                imprimirButtonActionPerformed(evt);
            }
        });

        configurarButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/impressaomatricial/resource/botao_configurar.png"))); // NOI18N
        configurarButton.setMnemonic('o');
        configurarButton.setText("Configurar");
        configurarButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                configurarButtonActionPerformed(evt);
            }
        });

        // An alpha of 0 makes the label background fully transparent.
        printerImageLabel.setBackground(new Color(255, 255, 255, 0));
        printerImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        printerImageLabel.setIcon(new ImageIcon(getClass().getResource("/com/ats/impressaomatricial/resource/printer.png"))); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the image and progress bar stretch to the full width, and a flexible gap
        // pushes Configurar and then Imprimir to the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(printerImageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addComponent(configurarButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(imprimirButton))
                        .addComponent(barraProgresso, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // Vertically, the image takes all extra height, with the bar below it and both buttons
        // sharing a baseline at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(printerImageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(barraProgresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(imprimirButton)
                        .addComponent(configurarButton))
                    .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void imprimirButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_imprimirButtonActionPerformed
        logger.info("Carregando configurações...");
        TipoImpressora tipoImpressora = this.configuracao.getTipoImpressora();
        String caminhoImpressora = this.configuracao.getCaminhoImpressora();

        // A path of only spaces, such as "   ", trims to empty and stops here with an alert,
        // before any connection is opened.
        if ((caminhoImpressora == null) || caminhoImpressora.trim().isEmpty()) {
            PopupMensagem.exibeAlerta(this, "Caminho da impressora não foi configurado.");
            return;
        }

        // progresso indeterminado para informar para o usuário o processamento
        barraProgresso.setIndeterminate(true);

        // Abre a conexão com a impressora
        try {
            logger.info("Conectando com a impressora...");
            this.writer = new MatricialWriter(tipoImpressora, caminhoImpressora);
        } catch (Exception ex) {
            String mensagem = "Ocorreu um erro ao abrir a conexão com a impressora";
            logger.log(Level.SEVERE, mensagem, ex);
            barraProgresso.setIndeterminate(false);
            PopupMensagem.trataExcecao(this, mensagem, ex);
            return;
        }

        try {
            // chama o código para geração do relatório
            logger.info("Invocando a execução da impressão...");
            // The back-end command receives this window under "applet" and the open writer under
            // "writer".
            Map<String, Object> callbacks = new HashMap<>();
            callbacks.put("applet", this);
            callbacks.put("writer", this.writer);

            this.getComunicacao().invocaComando("realizaImpressaoApplet", callbacks);
        } catch (Exception ex) {
            String mensagem = "Ocorreu um erro ao invocar a rotina de controle de impressão.";
            logger.log(Level.SEVERE, mensagem, ex);
            finalizaImpressao();
            PopupMensagem.trataExcecao(this, mensagem, ex);
        }

        barraProgresso.setIndeterminate(false);
        logger.info("Impressão finalizada.");
    }//GEN-LAST:event_imprimirButtonActionPerformed

    private void configurarButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_configurarButtonActionPerformed
        // The dialog is opened with no parent and the same configuration id that init used to load
        // configuracao.
        DialogoConfiguracao.exibePopup(null, this.getIdConfigImpressao());
    }//GEN-LAST:event_configurarButtonActionPerformed

    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
    }//GEN-LAST:event_formWindowClosed

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        logger.info("Notificando o servidor sobre o fechamento da janela...");
        // The notification does not wait for a reply, and a failure is only logged, so a back-end
        // error never blocks closing.
        try {
            this.getComunicacao().invocaComandoSemAguardar("notificaFechamentoJanelaImpressao");
            logger.info("Notificação enviada para o servidor.");
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Ocorreu um erro ao notificar o servidor sobre o fechamento da janela", ex);
        }
    }//GEN-LAST:event_formWindowClosing

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JProgressBar barraProgresso;
    private JButton configurarButton;
    private JButton imprimirButton;
    private JLabel printerImageLabel;
    // End of variables declaration//GEN-END:variables
}
