/*
 * Static helpers that show modal or timed message dialogs built on JOptionPane and report which
 * option the user picked. The public entry points choose a TipoMensagem and an Opcao array, and
 * exibeThrowable routes exceptions to the matching display. All of them end in the private
 * exibeDialogo, which builds F-key buttons through montaOpcoes, builds the pane through criaPane,
 * and attaches an OptionButtonListener to each button. The pressed button is read back from the
 * pane's value and mapped by position to the Opcao array, so buttons and options must stay in the
 * same order.
 */
package com.ats.ecf.view.swing.util;

import com.ats.ecf.exception.ImpressoraECFException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.tef.exception.SilentTEFException;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanCreationException;

/**
 * Classe responsável por exibir mensagens ao usuário no sistema de frente de
 * caixa.
 */
public class ECFMessageDialog extends JOptionPane {
    private static final Logger logger = Logger.getLogger(ECFMessageDialog.class);

    /**
     * Single OK option, which montaOpcoes labels with F4 because the first button always gets F4.
     */
    private static final Opcao[] OPCOES_OK = { Opcao.OK };

    /**
     * Sim comes first, so it becomes the F4 button and takes the initial focus; Não becomes F5.
     */
    private static final Opcao[] OPCOES_SIM_NAO = { Opcao.SIM, Opcao.NAO };

    /**
     * Pairs each kind of message with the JOptionPane message-type constant, which picks the
     * pane's icon, and with the title used when the caller passes none.
     */
    public static enum TipoMensagem {
        INFORMACAO(JOptionPane.INFORMATION_MESSAGE, "Informação"), CONFIRMACAO(
                JOptionPane.QUESTION_MESSAGE, "Confirmação"), ALERTA(
                JOptionPane.WARNING_MESSAGE, "Alerta"), ERRO(
                JOptionPane.ERROR_MESSAGE, "Erro");

        private final int tipo;
        private final String descricao;

        private TipoMensagem(int tipo, String descricao) {
            this.tipo = tipo;
            this.descricao = descricao;
        }

        public int getTipo() {
            return tipo;
        }

        public String getDescricao() {
            return descricao;
        }

    }

    /**
     * Buttons a dialog can offer. Each one carries its label and an icon that is loaded once, when
     * the enum is initialised, from the shared resource folder.
     */
    public static enum Opcao {
        SIM("Sim", "botao_ok.png"), NAO("Não", "botao_cancel.png"), OK("OK",
                "botao_ok.png"), CANCEL("Cancelar", "botao_cancel.png");

        private final String descricao;
        private final Icon icone;

        private Opcao(String descricao, String icone) {
            this.descricao = descricao;
            this.icone = new ImageIcon(getClass().getResource(
                    "/com/ats/ecf/view/swing/resource/" + icone));
        }

        public String getDescricao() {
            return descricao;
        }

        public Icon getIcone() {
            return icone;
        }
    }

    public static void exibeInformacao(Object mensagem, String titulo) {
        exibeMensagem(mensagem, titulo, TipoMensagem.INFORMACAO);
    }

    public static void exibeAlerta(Object mensagem, String titulo) {
        exibeMensagem(mensagem, titulo, TipoMensagem.ALERTA);
    }

    public static void exibeErro(Object mensagem, String titulo) {
        exibeMensagem(mensagem, titulo, TipoMensagem.ERRO);
    }

    public static void exibeMensagem(Object mensagem, String titulo,
            TipoMensagem tipo) {
        exibeDialogo(mensagem, titulo, tipo, OPCOES_OK);
    }

    /**
     * Returns true only when Sim is pressed. Pressing Não gives NAO and closing the window gives
     * null, so both return false.
     */
    public static boolean exibeConfirmacao(Object mensagem, String titulo) {
        Opcao retorno = exibeDialogo(mensagem, titulo,
                TipoMensagem.CONFIRMACAO, OPCOES_SIM_NAO);
        return retorno == Opcao.SIM;
    }

    /**
     * Uses ALERTA when the list holds messages and INFORMACAO otherwise, and ends each message
     * with a newline. A StringBuilder, not a String, is passed on, so criaPane does not wrap it in
     * a text area and the pane renders it by itself.
     */
    public static void exibeListaMensagens(ListaMensagens msg, String titulo) {
        TipoMensagem tipo = msg.contemMensagens() ? TipoMensagem.ALERTA
                : TipoMensagem.INFORMACAO;

        StringBuilder sb = new StringBuilder();
        for (String s : msg.getMensagens()) {
            sb.append(s).append('\n');
        }

        exibeMensagem(sb, titulo, tipo);
    }

    public static void exibeValidationException(ValidationException e) {
        exibeValidationException(e, null);
    }

    public static void exibeValidationException(ValidationException e,
            String titulo) {
        // Every exception is logged at warn level, including the silent ones that return before
        // any dialog is shown.
        logger.warn(titulo, e);

        // Exceções silenciosas são apenas registradas no log
        if (e instanceof SilentTEFException) {
            logger.info("Não será exibida mensagem.");
            return;
        }

        exibeListaMensagens(e.getMensagens(), titulo);
    }

    public static void exibeImpressoraECFException(ImpressoraECFException e) {
        exibeImpressoraECFException(e, "Erro retornado pela impressora");
    }

    public static void exibeImpressoraECFException(ImpressoraECFException e,
            String titulo) {
        logger.warn(titulo, e);
        exibeAlerta(e.getMessage(), titulo);
    }

    public static void exibeThrowable(Throwable e) {
        exibeThrowable(e, null);
    }

    /**
     * Routes exceptions to the most specific display: validation messages, printer alerts, or
     * otherwise a generic internal-failure error that is logged at error level.
     */
    public static void exibeThrowable(Throwable e, String titulo) {
        if (e instanceof ValidationException) {
            exibeValidationException((ValidationException) e, titulo);
            return;
        }
        if (e instanceof ImpressoraECFException) {
            exibeImpressoraECFException((ImpressoraECFException) e, titulo);
            return;
        }
        // The loop skips every nested BeanCreationException and recurses on the first other cause.
        // Example: a BeanCreationException wrapping another one that wraps a ValidationException
        // shows the validation messages. With no such cause, the code falls through to the generic
        // error.
        if (e instanceof BeanCreationException) {
            logger.error(titulo, e);
            Throwable causa = e.getCause();
            while (causa instanceof BeanCreationException) {
                causa = causa.getCause();
            }
            if (causa != null) {
                exibeThrowable(causa, titulo);
                return;
            }
        }
        logger.error(titulo, e);
        exibeErro(
                "Falha interna do sistema.\nFavor entrar em contato com o suporte técnico.",
                titulo);
    }

    /**
     * Exibe uma mensagem temporizada de forma automática e leve (5 segundos)
     * 
     * @param mensagem mensagem
     * @param titulo titulo
     * @param modal se modal
     */
    public static void exibeDialogoTemporizado(Object mensagem, String titulo,
            boolean modal) {
        // Runs a five-second countdown with the INFORMACAO type, using that type's title when
        // titulo is null.
        exibeDialogoTemporizado(mensagem, titulo, null, 5, modal);
    }

    /**
     * Exibe uma mensagem temporizada de forma automática, com a duração
     * informada em segundos
     * 
     * @param mensagem mensagem
     * @param titulo titulo
     * @param tipo tipo mensagem
     * @param duracao duracao
     * @param modal se modal
     */
    public static void exibeDialogoTemporizado(Object mensagem, String titulo,
            TipoMensagem tipo, final int duracao, boolean modal) {
        tipo = (tipo != null) ? tipo : TipoMensagem.INFORMACAO;
        titulo = (titulo != null) ? titulo : tipo.getDescricao();

        // Cria o botão de fechar
        final JButton botao = new JButton(Integer.toString(duracao));
        botao.setBorder(null);
        botao.setOpaque(false);
        botao.setBackground(ColorUtil.CLEAR);
        // The button's text is the countdown, starting at duracao. It stays disabled so the user
        // cannot dismiss the dialog early.
        botao.setEnabled(false);

        // Typed as Object[] to fit exibeDialogo, which maps this single button to OPCOES_OK by
        // position.
        final Object[] botoes = new JButton[] { botao };

        // Configura o temporizador para decrementar o componente.
        final Timer timer = new Timer(1000, new ActionListener() {
            // Counter owned by the timer listener. Example with duracao 5: ticks one second apart
            // show 4, 3, 2, 1 and 0, and at 0 the button is clicked.
            int restante = duracao;

            @Override
            public void actionPerformed(ActionEvent e) {
                restante--;
                botao.setText(Integer.toString(restante));

                // Tempo esgotado?
                if (restante == 0) {
                    // The button is enabled first because a disabled button ignores doClick. The
                    // click fires the stop listener below and the OptionButtonListener that closes
                    // the dialog.
                    botao.setEnabled(true);
                    botao.doClick();
                }
            }
        });

        // Quando o usuário clicar, interrompe o temporizador.
        botao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                timer.stop();
            }
        });

        // Inicia o temporizador.
        timer.start();

        // The timer is started before the dialog is shown because a modal setVisible blocks until
        // the dialog closes. permiteFechar is false, so the window's close control does nothing
        // and only the countdown ends the dialog.
        exibeDialogo(mensagem, titulo, tipo, OPCOES_OK, botoes, modal, false);
    }

    public static Opcao exibeDialogo(Object mensagem, String titulo,
            TipoMensagem tipo, Opcao[] opcoes) {
        return exibeDialogo(mensagem, titulo, tipo, opcoes, true);
    }

    public static Opcao exibeDialogo(Object mensagem, String titulo,
            TipoMensagem tipo, Opcao[] opcoes, boolean modal) {
        // Null arguments fall back to a single OK button, INFORMACAO and that type's title.
        opcoes = (opcoes != null) ? opcoes : OPCOES_OK;
        tipo = (tipo != null) ? tipo : TipoMensagem.INFORMACAO;
        titulo = (titulo != null) ? titulo : tipo.getDescricao();

        Object[] botoes = montaOpcoes(opcoes);

        return exibeDialogo(mensagem, titulo, tipo, opcoes, botoes, modal, true);
    }

    private static Opcao exibeDialogo(Object mensagem, String titulo,
            TipoMensagem tipo, Opcao[] opcoes, final Object[] botoes,
            boolean modal, boolean permiteFechar) {
        // Each button sets the pane's value to itself when pressed, which is how the chosen option
        // is found afterwards.
        final JOptionPane option = criaPane(mensagem, titulo, tipo, botoes);
        for (Object o : botoes) {
            JButton jb = (JButton) o;
            jb.addActionListener(new OptionButtonListener(option));
        }

        AtsKeyboardFocusManager.limpaEnterSeInstalado();

        // The dialog is parented to the active window and centred on the screen after pack.
        // setModal replaces the modality that createDialog set.
        final JDialog dialog = option.createDialog(WindowUtil.achaJanelaAtiva(),
                titulo);
        option.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY,
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        // A close attempt sets null and is left to the close operation set below.
                        if (evt.getNewValue() != null) {
                            dialog.dispose();
                        }
                    }
                });

        dialog.setModal(modal);
        dialog.setDefaultCloseOperation(permiteFechar ? WindowConstants.DISPOSE_ON_CLOSE
                : WindowConstants.DO_NOTHING_ON_CLOSE);
        LayoutUtil.ajustaFonte(dialog, 16.0f);
        dialog.pack();
        dialog.setLocationRelativeTo(null);

        if (AtsKeyboardFocusManager.isInstalled()) {
            AtsKeyboardFocusManager focus = AtsKeyboardFocusManager
                    .getCurrentKeyboardFocusManager();

            focus.naoBloquearTecladoComponente(dialog);
        }

        // Queued before setVisible; a modal setVisible keeps dispatching events, so this runs
        // while the dialog is on screen. It raises the dialog, focuses the first button, and keeps
        // the dialog always on top for one more event cycle, then re-checks focus and drops
        // always-on-top. botoes must hold at least one JButton.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                dialog.toFront();
                dialog.repaint();
                dialog.requestFocus();

                // Requisita o foco do primeiro botão para que ele possa dispensar o
                // diálogo
                // em caso de clique em 'ENTER'
                ((JButton) botoes[0]).requestFocus();

                dialog.setAlwaysOnTop(true);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (!dialog.isFocusOwner()) {
                            dialog.requestFocus();
                            ((JButton) botoes[0]).requestFocus();
                        }
                        dialog.setAlwaysOnTop(false);
                    }
                });
            }
        });

        dialog.setVisible(true);
        AtsKeyboardFocusManager.limpaEnterSeInstalado();

        // A modal dialog returns here only after it closes. The value is the pressed button,
        // matched by identity to find its index: pressing the second OPCOES_SIM_NAO button returns
        // NAO. Closing the window, or a non-modal dialog not yet answered, matches nothing and
        // yields null.
        Object valor = option.getValue();
        for (int i = 0; i != botoes.length; i++) {
            if (valor == botoes[i]) {
                return opcoes[i];
            }
        }

        return null;
    }

    private static JOptionPane criaPane(Object mensagem, String titulo, TipoMensagem tipo,
            Object[] botoes) {

        tipo = (tipo != null) ? tipo : TipoMensagem.INFORMACAO;
        titulo = (titulo != null) ? titulo : tipo.getDescricao();

        // Se a mensagem for uma String, desenha utilizando um JTextArea
        JTextArea area = null;
        // Plain strings go into a read-only text area that wraps at word boundaries, so long text
        // can be reflowed below. Other message objects reach the pane unchanged.
        if (mensagem instanceof String) {
            area = new JTextArea(String.valueOf(mensagem));
            area.setBorder(null);
            area.setBackground(ColorUtil.CLEAR);
            area.setOpaque(true);
            area.setEditable(false);
            area.setWrapStyleWord(true);
        }

        final JOptionPane option = new JOptionPane(area == null ? mensagem
                : area, tipo.getTipo(), JOptionPane.YES_NO_OPTION, null,
                botoes, null);

        option.setFont(option.getFont().deriveFont(20.0f));

        // Se a largura da mensagem for superior a 512, limita em 50 colunas e
        // deixa quebrar a linha.
        if (area != null && area.getPreferredSize().width > 512) {
            area.setColumns(50);
            area.setLineWrap(true);
        }

        for (Component c : option.getComponents()) {
            // The Swing look and feel gives the button panel this name. A default FlowLayout lays
            // the buttons out centred at their preferred sizes.
            if ("OptionPane.buttonArea".equals(c.getName())) {
                JPanel panel = (JPanel) c;
                panel.setLayout(new FlowLayout());
            }
        }

        return option;
    }

    /**
     * Button i gets function key F(i+4), so with OPCOES_SIM_NAO the labels are Sim - F4 and Não -
     * F5. The shortcut is registered under botaoDialogo plus the option name, for example
     * botaoDialogo.NAO.
     */
    private static Object[] montaOpcoes(Opcao[] opcoes) {
        Object[] botoes = new Object[opcoes.length];
        for (int i = 0; i != opcoes.length; i++) {
            int numFuncao = i + 4;
            Opcao op = opcoes[i];

            String descricao = op.getDescricao() + " - F" + numFuncao;
            Icon icone = op.getIcone();
            JButton bt = new JButton(descricao, icone);

            TeclaAtalhoUtil.associaTeclaAtalho(bt, "botaoDialogo." + op.name(),
                    "F" + numFuncao);

            botoes[i] = bt;
        }
        return botoes;
    }

    /**
     * Listener do botão que configura o resultado do formulário ao ser pressionado
     * pelo usuário.
     */
    private static class OptionButtonListener implements ActionListener {
        private JOptionPane pane;

        public OptionButtonListener(JOptionPane pane) {
            this.pane = pane;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Setting the value makes the dialog built by createDialog close, and leaves the
            // pressed button for exibeDialogo to read.
            pane.setValue(e.getSource());
        }
    }
}
