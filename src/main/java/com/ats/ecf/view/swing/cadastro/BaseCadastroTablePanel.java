/*
 * Search-and-edit screen that wraps an inner record form, painelInterno, in a CardLayout together
 * with a results table. Nearly every manager call is forwarded to the inner panel's gerenciador,
 * so mode and value live there; this class adds only the emPesquisa flag, which switches between
 * the table card and the form card, and the last search filter. Events from the inner panel are
 * passed on unchanged to this panel's own listeners, and selection changes in the table fire a new
 * event so listeners can re-check whether alteration and deletion are allowed. The inner panel,
 * search facade and column map must be set before inicializa.
 */
package com.ats.ecf.view.swing.cadastro;

import com.ats.ecf.view.swing.cadastro.auxiliar.CadastroFrameInterface;
import com.ats.ecf.view.swing.cadastro.auxiliar.CadastroGerenciadorInterface;
import com.ats.ecf.view.swing.cadastro.auxiliar.ModoCadastro;
import com.ats.ecf.view.swing.util.BeanTableModel;
import com.ats.ecf.view.swing.util.DecoratorBeanTableModel;
import com.ats.ecf.view.swing.util.ECFMessageDialog;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaFiltravelFacade;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.kenai.btm.swing.table.ObjectListTableModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class BaseCadastroTablePanel<T extends Serializable, F extends Filter> extends JPanel implements
	CadastroGerenciadorInterface<T, F>, CadastroFrameInterface<T, F> {

	private CadastroFrameInterface<T, F> painelInterno;
	private PesquisaFiltravelFacade<T, F> pesquisaFacade;

	// Campos utilizados no grid para exibicao dos campos
	private Map<String, String> mapaCampos;
	/**
	 * Passed as is to the table model built by criaTableModel; unlike the other properties it is
	 * not checked for null.
	 */
	private DecoratorFactory<T, Wrapper<T>> decoratorFactory;

	/**
	 * True while the results table is shown instead of the form.
	 */
	private boolean emPesquisa;

	// Ultimo filtro utilizado na pesquisa
	private F ultimoFiltro;

	public BaseCadastroTablePanel() {
		initComponents();
	}

	/**
	 * Meant to run once after the setters, since each call adds the inner component and both
	 * listeners again; it ends by cancelling the inner panel, which fires an event that leaves the
	 * form card showing in mode NENHUM.
	 */
	public void inicializa() {

		setEmPesquisa(false);

		// Coloca painel interno e escuta evento. Se nao estiver em modo
		// pesquisa, muda o "emPesquisa" para false.
		cadastroPanel.add(getPainelInterno().getComponente());
		getPainelInterno().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A search keeps the table visible; any other mode change, such as starting an
				// inclusion or cancelling, switches back to the form.
				if (getModo() != ModoCadastro.PESQUISA)
					setEmPesquisa(false);
				propagaEvento(e);
			}
		});

		// Monta a tabela
		pesquisaTable.setModel(criaTableModel());

		// Escuta a mudanca na selecao
		pesquisaTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				mudouSelecao();
			}
		});

		// Cancela o painel
		getPainelInterno().getGerenciador().cancelar();
	}

	public boolean isEmPesquisa() {
		return emPesquisa;
	}

	public void setEmPesquisa(boolean emPesquisa) {
		this.emPesquisa = emPesquisa;
		cadastroPanel.setVisible(!emPesquisa);
		tablePanel.setVisible(emPesquisa);
	}

	@Override
	public Component getComponente() {
		return this;
	}

	@Override
	public CadastroGerenciadorInterface<T, F> getGerenciador() {
		return this;
	}

	@Override
	public void addActionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	/**
	 * Reruns the search with ultimoFiltro, which stays null unless obtemFiltro is overridden;
	 * selecting row 0 fires the selection listener, so listeners get an event and can enable
	 * alteration and deletion at once.
	 */
	protected void atualizaPesquisa() {
		// Obtem lista filtrada
		Collection<T> lista = getPesquisaFacade().listaDados(ultimoFiltro);
		getTableModel().clear();
		getTableModel().addAll(lista);
		if (pesquisaTable.getRowCount() > 0)
			pesquisaTable.changeSelection(0, 0, false, false);
	}

	protected void propagaEvento(ActionEvent ev) {
		// The inner panel's own event is passed on as is, so its source remains the inner panel.
		for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
			listener.actionPerformed(ev);
		}
	}

	protected void disparaEvento() {
		propagaEvento(new ActionEvent(this, 0, ""));
	}

	@Override
	public ModoCadastro getModo() {
		return getPainelInterno().getGerenciador().getModo();
	}

	@Override
	public T getValor() {
		return getPainelInterno().getGerenciador().getValor();
	}

	@Override
	public void setValor(T t) {
		getPainelInterno().getGerenciador().setValor(t);
	}

	@Override
	public List<T> listaDados(F filtro) {
		return getPainelInterno().getGerenciador().listaDados(filtro);
	}

	@Override
	public boolean isIncluirEnabled() {
		return getPainelInterno().getGerenciador().isIncluirEnabled();
	}

	@Override
	public boolean isAlterarEnabled() {
		// Beyond the inner rule, alteration needs the table visible and a row selected; with the
		// table shown but no row selected this is false even if the inner check passes, and the
		// same holds for deletion.
		return getPainelInterno().getGerenciador().isAlterarEnabled() && isEmPesquisa() && getSelecao() != null;
	}

	@Override
	public boolean isExcluirEnabled() {
		return getPainelInterno().getGerenciador().isExcluirEnabled() && isEmPesquisa() && getSelecao() != null;
	}

	@Override
	public boolean isPesquisarEnabled() {
		return getPainelInterno().getGerenciador().isPesquisarEnabled();
	}

	@Override
	public boolean isConfirmarEnabled() {
		return getPainelInterno().getGerenciador().isConfirmarEnabled();
	}

	@Override
	public boolean isCancelarEnabled() {
		return getPainelInterno().getGerenciador().isCancelarEnabled();
	}

	@Override
	public void iniciarInclusao() {
		// Muda modo para nao em pesquisa
		setEmPesquisa(false);

		// Inicia processo de inclusao
		getPainelInterno().getGerenciador().iniciarInclusao();
	}

	/**
	 * The selected row is handed to the inner panel first because the inner start works on the
	 * value already set, as BaseCadastroPanel does when it loads the record by that key.
	 */
	@Override
	public void iniciarAlteracao() {
		// Carrega valor do selecionado
		getPainelInterno().getGerenciador().setValor(getSelecao());

		// Muda modo para nao em pesquisa
		setEmPesquisa(false);

		// Inicia processo de alteracao
		getPainelInterno().getGerenciador().iniciarAlteracao();
	}

	@Override
	public void iniciarExclusao() {
		// Carrega valor do selecionado
		getPainelInterno().getGerenciador().setValor(getSelecao());

		// Muda modo para nao em pesquisa
		setEmPesquisa(false);

		// Inicia processo de exclusao
		getPainelInterno().getGerenciador().iniciarExclusao();
	}

	/**
	 * The inner panel enters PESQUISA before the table is shown, so the event it fires does not
	 * hide the table through the listener from inicializa; only then is the table shown and
	 * filled.
	 */
	@Override
	public void iniciarPesquisa() {
		// Obtem o filtro
		ultimoFiltro = obtemFiltro();

		// Inicia pesquisa
		getPainelInterno().getGerenciador().iniciarPesquisa();

		// Muda para em pesquisa
		setEmPesquisa(true);

		// Atualiza a grade
		atualizaPesquisa();

		// Coloca o item para responder ao enter
		pesquisaTable.requestFocusInWindow();
	}

	@Override
	public void confirmar() {
		getPainelInterno().getGerenciador().confirmar();
	}

	@Override
	public void cancelar() {
		// The inner cancel fires an event that already leaves search view through the listener
		// from inicializa; setting the flag again afterwards leaves the form card shown in any
		// case.
		getPainelInterno().getGerenciador().cancelar();
		setEmPesquisa(false);
	}

	/**
	 * The default filter is null; subclasses override this to build one, and iniciarPesquisa
	 * stores the result for every later refresh.
	 */
	protected F obtemFiltro() {
		return null;
	}

	protected void mudouSelecao() {
		// A plain event lets listeners re-read isAlterarEnabled and isExcluirEnabled, which depend
		// on the selection.
		disparaEvento();
	}

	protected T getSelecao() {
		// Returns null when the table is empty or nothing is selected; otherwise the selected view
		// row is used directly as the model index, which matches because no row sorter is
		// installed here.
		return pesquisaTable.getRowCount() < 1 || pesquisaTable.getSelectedRow() < 0 ? null : getTableModel().get(
			pesquisaTable.getSelectedRow());
	}

	@SuppressWarnings("unchecked")
	protected ObjectListTableModel<T> getTableModel() {
		// The cast expects the model installed by inicializa; before inicializa the table still
		// holds the placeholder DefaultTableModel.
		return (ObjectListTableModel<T>)pesquisaTable.getModel();
	}

	public TableModel criaTableModel() {
		// One column of type Object per map entry, in the map's iteration order, so an ordered map
		// such as LinkedHashMap fixes the column order; getMapaCampos throws
		// ConfigurationException if no map was set.
		BeanTableModel<T> tableModel = new DecoratorBeanTableModel<T>(getDecoratorFactory());

		// Inclui colunas com labels
		Map<String, String> campos = getMapaCampos();
		for (Map.Entry<String, String> en : campos.entrySet()) {
			tableModel.incluiColuna(en.getKey(), en.getValue(), Object.class);
		}
		return tableModel;
	}

	// BEANS ACCESSORS
	public CadastroFrameInterface<T, F> getPainelInterno() {
		// Almost every method goes through this, so a missing inner panel surfaces as
		// ConfigurationException on first use.
		if (painelInterno == null)
			throw new ConfigurationException("Painel interno não informado.");
		return painelInterno;
	}

	public void setPainelInterno(CadastroFrameInterface<T, F> painelInterno) {
		this.painelInterno = painelInterno;
	}

	public PesquisaFiltravelFacade<T, F> getPesquisaFacade() {
		if (pesquisaFacade == null)
			throw new ConfigurationException("Fachada de pesquisa não informada.");
		return pesquisaFacade;
	}

	public void setPesquisaFacade(PesquisaFiltravelFacade<T, F> pesquisaFacade) {
		this.pesquisaFacade = pesquisaFacade;
	}

	public Map<String, String> getMapaCampos() {
		if (mapaCampos == null)
			throw new ConfigurationException("Mapa de campos não informado.");
		return mapaCampos;
	}

	public void setMapaCampos(Map<String, String> mapaCampos) {
		this.mapaCampos = mapaCampos;
	}

	public DecoratorFactory<T, Wrapper<T>> getDecoratorFactory() {
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<T, Wrapper<T>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	private void initComponents() {
		tablePanel = new JPanel();
		pesquisaScrollPane = new JScrollPane();
		pesquisaTable = new JTable();
		botoesPanel = new JPanel();
		cancelarPesquisaButton = new JButton();
		atualizarPesquisaButton = new JButton();
		cadastroPanel = new JPanel();

		// ======== this ========
		setLayout(new CardLayout());

		// ======== tablePanel ========
		{

			// ======== pesquisaScrollPane ========
			{

				// ---- pesquisaTable ----
				pesquisaTable.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null },
					{ null, null, null, null }, { null, null, null, null }, { null, null, null, null }, }, new String[] {
					"Title 1", "Title 2", "Title 3", "Title 4" }));
				// Single selection keeps getSelecao to one row.
				pesquisaTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				pesquisaScrollPane.setViewportView(pesquisaTable);
			}

			// ======== botoesPanel ========
			{

				// ---- cancelarPesquisaButton ----
				cancelarPesquisaButton.setIcon(new ImageIcon(getClass()
					.getResource("/com/ats/ecf/view/swing/resource/botao_voltar.png")));
				cancelarPesquisaButton.setMnemonic('V');
				cancelarPesquisaButton.setText("Voltar");
				cancelarPesquisaButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						cancelarPesquisaButtonActionPerformed(evt);
					}
				});

				// ---- atualizarPesquisaButton ----
				atualizarPesquisaButton.setIcon(new ImageIcon(getClass().getResource(
					"/com/ats/ecf/view/swing/resource/botao_refresh.png")));
				atualizarPesquisaButton.setMnemonic('Z');
				atualizarPesquisaButton.setText("Atualizar");
				atualizarPesquisaButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						atualizarPesquisaButtonActionPerformed(evt);
					}
				});

				GroupLayout botoesPanelLayout = new GroupLayout(
					botoesPanel);
				botoesPanel.setLayout(botoesPanelLayout);
				botoesPanelLayout.setHorizontalGroup(botoesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
					GroupLayout.Alignment.TRAILING,
					botoesPanelLayout.createSequentialGroup().addContainerGap(204, Short.MAX_VALUE).addComponent(
						atualizarPesquisaButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
						cancelarPesquisaButton).addContainerGap()));
				botoesPanelLayout.setVerticalGroup(botoesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
					botoesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelarPesquisaButton)
						.addComponent(atualizarPesquisaButton)));
			}

			GroupLayout tablePanelLayout = new GroupLayout(tablePanel);
			tablePanel.setLayout(tablePanelLayout);
			tablePanelLayout.setHorizontalGroup(tablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(botoesPanel, GroupLayout.DEFAULT_SIZE,
					GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(pesquisaScrollPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
			tablePanelLayout.setVerticalGroup(tablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				tablePanelLayout
					.createSequentialGroup()
					.addComponent(pesquisaScrollPane, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(botoesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)));
		}
		add(tablePanel, "card2");

		// ======== cadastroPanel ========
		{
			// BorderLayout lets the inner panel added in inicializa fill the card.
			cadastroPanel.setLayout(new BorderLayout());
		}
		add(cadastroPanel, "card3");
	}

	private void cancelarPesquisaButtonActionPerformed(ActionEvent evt) {
		try {
			// Errors from cancelling are shown in a dialog instead of propagating out of the
			// button's listener.
			cancelar();
		} catch (Exception e) {
			ECFMessageDialog.exibeThrowable(e);
		}
	}

	/**
	 * Refreshes with the stored filter, because obtemFiltro is only called in iniciarPesquisa.
	 */
	private void atualizarPesquisaButtonActionPerformed(ActionEvent evt) {
		try {
			// Atualiza pesquisa
			atualizaPesquisa();

			// Coloca o item para responder ao enter
			pesquisaTable.requestFocusInWindow();
		} catch (Exception e) {
			ECFMessageDialog.exibeThrowable(e);
		}
	}

	private JPanel tablePanel;
	private JScrollPane pesquisaScrollPane;
	private JTable pesquisaTable;
	private JPanel botoesPanel;
	private JButton cancelarPesquisaButton;
	private JButton atualizarPesquisaButton;
	private JPanel cadastroPanel;

}
