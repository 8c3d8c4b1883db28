/*
 * Modal search dialog of the desktop screens: a FilterSelector at the top, whose action events run
 * the search, and a table of the results below, filled through the search facade and shown by a
 * BeanTableModel. ENTER or a double click on a row, or the OK (F4) button, picks the selected row
 * and closes; Cancelar (F5) or closing the window picks nothing. getValor gives the row picked, or
 * null. The selector, the facade and the table model must be set before inicializa.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.ecf.view.swing.util.BeanTableModel;
import com.ats.ecf.view.swing.util.ECFMessageDialog;
import com.ats.ecf.view.swing.util.FocusUtil;
import com.ats.ecf.view.swing.util.TeclaAtalhoUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaFiltravelFacade;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

public class PesquisaDialog<T extends Persistent, F extends Filter> extends JDialog {

	private static final long serialVersionUID = 1L;

	private FilterSelector<F> filterSelector;
	private PesquisaFiltravelFacade<T, F> facade;
	private BeanTableModel<T> tableModel;
	private JTable tabela;
	private T valor;

	public PesquisaDialog() {
		setModal(true);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
	}

	public void inicializa() {
		tabela = new JTable(getTableModel());
		tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "pesquisa.seleciona");
		tabela.getActionMap().put("pesquisa.seleciona", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				seleciona();
			}
		});
		tabela.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					seleciona();
				}
			}
		});

		getFilterSelector().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pesquisa();
			}
		});

		JButton okButton = new JButton(ECFMessageDialog.Opcao.OK.getDescricao() + " - F4", ECFMessageDialog.Opcao.OK.getIcone());
		JButton cancelButton = new JButton(ECFMessageDialog.Opcao.CANCEL.getDescricao() + " - F5", ECFMessageDialog.Opcao.CANCEL.getIcone());
		TeclaAtalhoUtil.associaTeclaAtalho(okButton, "pesquisaDialog.ok", "F4");
		TeclaAtalhoUtil.associaTeclaAtalho(cancelButton, "pesquisaDialog.cancel", "F5");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				seleciona();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				valor = null;
				setVisible(false);
			}
		});

		JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		botoes.add(okButton);
		botoes.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getFilterSelector().getComponent(), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);
		getContentPane().add(botoes, BorderLayout.SOUTH);
		FocusUtil.instalaListenersPadrao(getContentPane());

		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Cada exibição começa sem valor escolhido e com os campos do filtro atual.
	 */
	@Override
	public void setVisible(boolean visivel) {
		if (visivel) {
			valor = null;
			getFilterSelector().preencheCampos();
		}
		super.setVisible(visivel);
	}

	/**
	 * Executa a pesquisa com o filtro preenchido e mostra o resultado na tabela, com a primeira
	 * linha selecionada.
	 */
	public void pesquisa() {
		try {
			F filtro = getFilterSelector().preencheFiltro();
			getTableModel().clear();
			getTableModel().addAll(NullUtil.listNotNull(getFacade().listaDados(filtro)));
			if (getTableModel().getRowCount() > 0) {
				tabela.getSelectionModel().setSelectionInterval(0, 0);
				tabela.requestFocusInWindow();
			}
		} catch (Throwable e) {
			ECFMessageDialog.exibeThrowable(e, "Pesquisa");
		}
	}

	private void seleciona() {
		int linha = tabela.getSelectedRow();
		if (linha < 0) {
			return;
		}
		valor = getTableModel().get(tabela.convertRowIndexToModel(linha));
		setVisible(false);
	}

	/**
	 * @return a linha escolhida na última exibição, ou null
	 */
	public T getValor() {
		return valor;
	}

	public FilterSelector<F> getFilterSelector() {
		if (filterSelector == null) {
			throw new ConfigurationException("Seletor de filtro da pesquisa não informado.");
		}
		return filterSelector;
	}

	public void setFilterSelector(FilterSelector<F> filterSelector) {
		this.filterSelector = filterSelector;
	}

	public PesquisaFiltravelFacade<T, F> getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de pesquisa não informada.");
		}
		return facade;
	}

	public void setFacade(PesquisaFiltravelFacade<T, F> facade) {
		this.facade = facade;
	}

	public BeanTableModel<T> getTableModel() {
		if (tableModel == null) {
			throw new ConfigurationException("Modelo da tabela de pesquisa não informado.");
		}
		return tableModel;
	}

	public void setTableModel(BeanTableModel<T> tableModel) {
		this.tableModel = tableModel;
	}
}
