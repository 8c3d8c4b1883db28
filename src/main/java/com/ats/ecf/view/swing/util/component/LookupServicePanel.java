/*
 * Lets the user pick an object of type T by typing its code or, with the code left empty, by
 * choosing it in a PesquisaDialog. Two text fields with identical bounds overlap inside dadoPanel:
 * the editable code field and a non-focusable name field. The name field shows the description
 * over the code field while that field is not focused and its text still matches the chosen value.
 * When the code field loses focus, selecaoValor resolves the text through the SelectionHelper or
 * the dialog, stores the result with setValor and refreshes both fields. Registered
 * ActionListeners receive a SelecaoActionEvent whenever that step ends with a value.
 */
package com.ats.ecf.view.swing.util.component;

import com.ats.basico.model.pojo.Cliente;
import com.ats.ecf.view.swing.util.AtsKeyboardFocusManager;
import com.ats.ecf.view.swing.util.ColorUtil;
import com.ats.ecf.view.swing.util.EnterLostFocusListener;
import com.ats.ecf.view.swing.util.EventUtil;
import com.ats.ecf.view.swing.util.dialog.PesquisaDialog;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.SelectionHelper;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Componente genérico de pesquisa por nome ou código.
 *
 */
public class LookupServicePanel<T> extends JPanel {

    /** Codificador/Decodificador de valores */
    private SelectionHelper<T> selectionHelper;

    /** Objeto selecionado atualmente */
    private T valor;

    /** Cor de fundo padrão do campo de código */
    private Color corFundoCodigo;

    /**
     * Editable field holding the code text; it lies under nomeField in the same bounds.
     */
    private JTextField codigoField;

    /**
     * Container with no layout manager; both fields are stretched to its size on each resize.
     */
    private JPanel dadoPanel;

    /**
     * Non-focusable field showing the description; it is hidden while the code is being edited or
     * no longer matches the value.
     */
    private JTextField nomeField;

    /**
     * Instancia um novo LookupServicePanel.
     */
    public LookupServicePanel() {
        // Inicializa os componentes
        initComponents();

        // Limpa os textos
        codigoField.setText("");
        // Replaces the placeholder texts that initComponents puts in both fields.
        nomeField.setText("");

        // Controla movimentação pelo código
        codigoField.addFocusListener(new EnterLostFocusListener() {
            @Override
            public void trataPerdaFoco(FocusEvent e) throws ValidationException {
                // Runs selecaoValor from this focus listener. A ValidationException from an
                // unknown code leaves the current value unchanged.
                selecaoValor();
            };

            @Override
            protected void aposErro(FocusEvent ev, Throwable ex) {
                super.aposErro(ev, ex);
                // After a failure the focus is sent back to the code field so the user can correct
                // the code.
                focoNoCodigo();
            }
        });

        // Guarda a cor de fundo original do código
        corFundoCodigo = codigoField.getBackground();
        // The saved background is the one initComponents gave the code field, read before
        // checaVisibilidadeDescricao can swap it. At this point dadoPanel has normally not been
        // laid out yet, so the fields get their real size from its first resize event.
        ajustaTamanhosCampos();
    }

    public void limpa() {
    }

    /*------------------------------------------------------------------*\
     |*                            Métodos Privados                      *|
     \*------------------------------------------------------------------*/

    /**
     * Atualiza o campo de texto conforme o conteúdo atual do valor
     */
    protected void atualizaCampos() {
        // Código
        if (getValor() != null) {
            // Both texts come from the SelectionHelper, so a non-null value requires a helper to
            // be set. A null value clears the fields without touching the helper.
            codigoField.setText(getCodigo());
            nomeField.setText(getDescricao());
        } else {
            codigoField.setText("");
            nomeField.setText("");
        }

        // Visibility and colours are rechecked after every text change, because the text now
        // matches the value again.
        checaVisibilidadeDescricao();
    }

    /**
     * Faz o tratamento do código
     */
    private void selecaoValor() {
        // Entra em selecao
        if (NullUtil.isEmpty(codigoField.getText())) {
            // An empty code opens the search dialog instead of doing a key lookup.
            pesquisa();
        } else {
            // For an unknown code this throws and leaves the method at once. setValor,
            // atualizaCampos and the event are all skipped, and the typed text stays.
            setValor(buscaPorChave());
        }
        // Rewrites the code field with the value's own code; for example, text "1" found as the
        // client with code "1" keeps "1". A cancelled search leaves both fields empty.
        atualizaCampos();

        // No event is sent when the search was cancelled or no dialog is set, because the value is
        // then null.
        if (getValor() != null)
            fireActionPerformed();
    }

    /**
     * Pesquisa pelo contéudo do pesquisaDialog
     */
    @SuppressWarnings("unchecked")
    private void pesquisa() {
        // Atualiza variável
        setValor(null);

        // Verifica se pode fazer a pesquisa
        if (getPesquisaDialog() == null)
            return;

        // Exibe o diálogo de pesquisa
        PesquisaDialog<Persistent, Filter> dialogo = getPesquisaDialog();
        // The result is read right after setVisible, so this relies on the call returning only
        // once the user has closed the dialog. The value was already cleared above, so a cancelled
        // search leaves nothing selected.
        dialogo.setVisible(true);
        // Converte o retorno
        Persistent retorno = dialogo.getValor();
        // A Wrapper result is unwrapped to its target before the cast to T. That cast is unchecked
        // at runtime, so a wrong type only fails where the value is later used as T.
        if (retorno instanceof Wrapper)
            retorno = (Persistent) ((Wrapper) retorno).getTarget();
        T selecionado = (T) retorno;

        // Com o valor vazio, força o foco no código
        if (selecionado == null) {
            // With nothing chosen, focus returns to the code field for another attempt.
            focoNoCodigo();
        } else {
            // Atualiza o valor
            setValor(selecionado);
        }
    }

    /**
     * Busca pelo código atual
     */
    private T buscaPorChave() {
        // Requires a SelectionHelper; getSelectionHelper throws ConfigurationException when none
        // is set.
        T t = getSelectionHelper().buscaPeloCodigo(codigoField.getText());
        // A null lookup result becomes a ValidationException, which propagates out of selecaoValor
        // into the focus listener.
        if (t == null)
            throw new ValidationException("Código inválido.");
        return t;
    }

    /*------------------------------------------------------------------*\
     |*                          Métodos de Eventos                      *|
     \*------------------------------------------------------------------*/

    /**
     * Envia o evento apropriado.
     */
    protected void fireActionPerformed() {
        // The id is 0, and the null command makes SelecaoActionEvent use its default command.
        // Delivery to the registered listeners is left to EventUtil.
        ActionEvent ev = new SelecaoActionEvent(this, 0, null);
        EventUtil.fireActionPerformed(ev, listenerList);
    }

    /**
     * Listener de evento de seleção, o tipo específico {@link SelecaoActionEvent}.
     *
     * @param l {@link ActionListener} a receber os eventos
     * @see {@link #fireActionPerformed()}
     */
    public synchronized void addActionListener(ActionListener l) {
        // Listeners go into the JComponent listenerList that fireActionPerformed hands to
        // EventUtil.
        listenerList.add(ActionListener.class, l);
    }

    /*------------------------------------------------------------------*\
     |*                          Métodos Protegidos                      *|
     \*------------------------------------------------------------------*/

    protected void focoNoCodigo() {
        // requestFocusInWindow only moves focus inside a window that already has it.
        codigoField.requestFocusInWindow();
    }

    /**
     * Ajusta o tamanho dos campos
     */
    protected void ajustaTamanhosCampos() {
        // Both fields are placed at the same origin and size inside dadoPanel, which has no layout
        // manager. This overlap is what lets nomeField cover the code text. It runs from the
        // constructor and on every dadoPanel resize.
        Dimension size = dadoPanel.getSize();

        for (JComponent c : new JComponent[]{codigoField, nomeField})
            c.setBounds(0, 0, size.width, size.height);
    }

    /**
     * Checa se o valor continua o mesmo e se possui foco
     */
    protected void checaVisibilidadeDescricao() {
        // Valor diferente ou sem foco
        nomeField.setVisible(!codigoField.isFocusOwner() && isMesmoCodigo());

        // The name shows only when the code field is not focused and its text matches the value.
        // In that case the code field takes ColorUtil.CLEAR colours; otherwise it gets back
        // dadoPanel's foreground and the background saved in the constructor.
        codigoField.setForeground(nomeField.isVisible() ? ColorUtil.CLEAR : dadoPanel.getForeground());
        codigoField.setBackground(nomeField.isVisible() ? ColorUtil.CLEAR : corFundoCodigo);
        // nomeField always uses the saved code background, so the field on top keeps the code
        // field's look.
        nomeField.setBackground(corFundoCodigo);
    }

    /**
     * Verifica se o atual valor ainda permanece
     */
    protected boolean isMesmoCodigo() {
        // True when the text still represents the value. With no value, only an empty text
        // matches; with a value, the text must equal its code exactly. For a value with code "1",
        // text "1" gives true and "12" gives false; with no value, text "X" gives false.
        return ((getValor() != null) || NullUtil.isEmpty(codigoField.getText()))
               && ((getValor() == null) ? NullUtil.isEmpty(codigoField.getText()) :
                    getCodigo().equals(codigoField.getText()));
    }

    /**
     * @return Retorna o código atual do valor. Retorna vazio caso não exista.
     */
    protected String getCodigo() {
        // Called here only when getValor is not null; a null code from the helper becomes an empty
        // text.
        return NullUtil.stringNotNull(getSelectionHelper().getCodigo(getValor()));
    }

    /**
     * @return Retorna a descrição atual do valor. Retorna vazio caso não exista.
     */
    protected String getDescricao() {
        return NullUtil.stringNotNull(getSelectionHelper().getDescricao(getValor()));
    }

    /*------------------------------------------------------------------*\
     |*                        Getters e Setters                         *|
     \*------------------------------------------------------------------*/

    /**
     * @return the selectionHelper
     */
    public SelectionHelper<T> getSelectionHelper() {
        // Every lookup or text refresh for a non-null value passes here, so the helper must be set
        // before a value is set or a code is typed.
        if (selectionHelper == null)
            throw new ConfigurationException("SelectionHelper não informado.");
        return selectionHelper;
    }

    /**
     * @param selectionHelper the selectionHelper to set
     */
    public void setSelectionHelper(SelectionHelper<T> selectionHelper) {
        this.selectionHelper = selectionHelper;
    }

    /**
     * @return the valor
     */
    public T getValor() {
        return valor;
    }

    /**
     * @param valor the valor to set
     */
    public void setValor(T valor) {
        // Each assignment refreshes the fields at once; setting null clears both texts and needs
        // no helper.
        this.valor = valor;
        atualizaCampos();
    }

    /**
     * Optional; when null, an empty code just clears the value without any search.
     */
    private PesquisaDialog<Persistent, Filter> pesquisaDialog;

    /**
     * @return the pesquisaDialog
     */
    public PesquisaDialog<Persistent, Filter> getPesquisaDialog() {
        return pesquisaDialog;
    }

    /**
     * @param pesquisaDialog the pesquisaDialog to set
     */
    public void setPesquisaDialog(PesquisaDialog<Persistent, Filter> pesquisaDialog) {
        this.pesquisaDialog = pesquisaDialog;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    //GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        dadoPanel = new JPanel();
        codigoField = new JTextField();
        nomeField = new JTextField();

        // The panel font is copied to both fields below, so it sets their text size.
        setFont(new Font("Tahoma", Font.PLAIN, 14));
        setOpaque(false);

        dadoPanel.setBackground(ColorUtil.CLEAR);
        dadoPanel.setOpaque(false);
        dadoPanel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                dadoPanelComponentResized(evt);
            }
        });
        // No layout manager, so the fields' positions and sizes come only from setBounds.
        dadoPanel.setLayout(null);

        codigoField.setBackground(new Color(255, 255, 204));
        codigoField.setFont(getFont());
        codigoField.setText("Código aqui");
        codigoField.setOpaque(false);
        codigoField.setPreferredSize(dadoPanel.getPreferredSize());
        codigoField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                codigoFieldFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                codigoFieldFocusLost(evt);
            }
        });
        dadoPanel.add(codigoField);
        // These bounds hold only until ajustaTamanhosCampos stretches the field to dadoPanel's
        // size.
        codigoField.setBounds(2, 2, 396, 22);

        nomeField.setBackground(ColorUtil.CLEAR);
        nomeField.setFont(getFont());
        nomeField.setText("Nome aqui");
        // Not focusable, so focus can never move onto the name field; the code field is the only
        // place for input.
        nomeField.setFocusable(false);
        nomeField.setPreferredSize(dadoPanel.getPreferredSize());
        dadoPanel.add(nomeField);
        nomeField.setBounds(2, 2, 396, 22);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(dadoPanel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        // The height is fixed at 26 pixels, while the width prefers 400 and can grow with the
        // container.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(dadoPanel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>
    //GEN-END:initComponents

    private void dadoPanelComponentResized(ComponentEvent evt) {//GEN-FIRST:event_dadoPanelComponentResized
        // Keeps both overlapping fields matched to the new panel size.
        ajustaTamanhosCampos();
    }//GEN-LAST:event_dadoPanelComponentResized

    private void codigoFieldFocusGained(FocusEvent evt) {//GEN-FIRST:event_codigoFieldFocusGained
        // On focus gain the name field hides, so the code can be edited.
        checaVisibilidadeDescricao();
    }//GEN-LAST:event_codigoFieldFocusGained

    private void codigoFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_codigoFieldFocusLost
        // On focus loss the name field shows again if the text still matches; the selection
        // listener added in the constructor reacts to the same event.
        checaVisibilidadeDescricao();
    }//GEN-LAST:event_codigoFieldFocusLost

    /**
     * Stand-alone demo. It installs the application focus manager and Nimbus, then builds a frame
     * on the event thread with a mocked SelectionHelper that knows two clients, with codes "1" and
     * "X".
     */
    public static void main(String[] args) {
        // Configura o gerenciamento de foco em nível da aplicação
        AtsKeyboardFocusManager.install();

        // Configura a skin para todas as instancias do Java
        try {
            UIManager.setLookAndFeel(new NimbusLookAndFeel());
        } catch (UnsupportedLookAndFeelException ex) {
            // A failure to set Nimbus is only logged, and the demo goes on with the current look
            // and feel.
            Logger.getLogger(LookupServicePanel.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Cria a janela de teste na thread de eventos
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Mock das classes
                Mockery mockery = new Mockery();

                // Cria o objeto de testes
                final Cliente[] clientes = new Cliente[2];
                clientes[0] = new Cliente();
                clientes[0].setCodigo("1");
                clientes[0].setNome("Cliente cobaia");
                clientes[1] = new Cliente();
                clientes[1].setCodigo("X");
                clientes[1].setNome("Outro teste");

                // Cria o LookupServicePanel
                LookupServicePanel<Cliente> panel = new LookupServicePanel<Cliente>();

                // Altera o valor padrão
                final SelectionHelper<Cliente> clienteSelection = mockery.mock(SelectionHelper.class);
                panel.setSelectionHelper(clienteSelection);

                // Configura o componente
                mockery.checking(new Expectations() {
                    {
                        // Typing 1 and leaving the field selects "Cliente cobaia"; typing X
                        // selects "Outro teste".
                        allowing(clienteSelection).buscaPeloCodigo(with("1"));
                        will(returnValue(clientes[0]));
                        allowing(clienteSelection).buscaPeloCodigo(with("X"));
                        will(returnValue(clientes[1]));
                        allowing(clienteSelection).getCodigo(with(clientes[0]));
                        will(returnValue("1"));
                        allowing(clienteSelection).getDescricao(with(clientes[0]));
                        will(returnValue("Cliente cobaia"));
                        allowing(clienteSelection).getCodigo(with(clientes[1]));
                        will(returnValue("X"));
                        allowing(clienteSelection).getDescricao(with(clientes[1]));
                        will(returnValue("Outro teste"));
                    }
                });

                // Cria o componente
                JFrame frame = new JFrame();
                frame.getContentPane().add(panel);
                // The extra field at the bottom gives focus somewhere to go, so the code field can
                // lose it and trigger the lookup.
                frame.getContentPane().add(new JTextField(), BorderLayout.SOUTH);
                frame.pack();
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        // Closing the window ends the whole demo process.
                        System.exit(0);
                    }
                });
                frame.setVisible(true);
            }
        });
    }

}
