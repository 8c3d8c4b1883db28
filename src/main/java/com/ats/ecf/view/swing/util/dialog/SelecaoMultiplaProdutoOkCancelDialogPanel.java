/*
 * Swing panel for choosing items, either "Total" (no list) or "Parcial" (a list of products the
 * user builds). Items enter the list by typing a code that SimpleLookupFacade resolves, or by
 * picking one through SelectorDialog. Both paths end in finalizarInclusao, which adds to the
 * shared tableModel that getValor, altera and exclui also read. Callers must set mapaCampos, and
 * the selector or lookup facade as used, before calling inicializa. inicializa builds the table
 * model and wires the code field. main shows that order in a standalone demo.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.view.swing.util.AtsKeyboardFocusManager;
import com.ats.ecf.view.swing.util.BeanTableModel;
import com.ats.ecf.view.swing.util.ECFMessageDialog;
import com.ats.ecf.view.swing.util.EnterLostFocusListener;
import com.ats.ecf.view.swing.util.LayoutUtil;
import com.ats.ecf.view.swing.util.ShortcutTableModel;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.util.map.MapBuilder;
import com.kenai.btm.swing.table.ObjectListTableModel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class SelecaoMultiplaProdutoOkCancelDialogPanel<T extends Item> extends JPanel
		implements OKCancelSelector<Collection<T>> {
	/**
	 * Resolves typed codes in codigoInclui; its getter throws ConfigurationException while this is
	 * unset.
	 */
	private SimpleLookupFacade<T> simpleLookupFacade;
	private SelectorDialog<T> selectorDialog;
	/**
	 * Column definitions, key to header text. Columns are created in this map's iteration order,
	 * which is why main uses a LinkedHashMap.
	 */
	private Map<String, String> mapaCampos;
	/**
	 * Null until inicializa runs; getValor, finalizarInclusao, altera and exclui all dereference
	 * it.
	 */
	private ObjectListTableModel<T> tableModel;

	/**
	 * fixaTamanho runs while codigoField still holds the placeholder text set in initComponents;
	 * the text is cleared only afterwards.
	 */
	public SelecaoMultiplaProdutoOkCancelDialogPanel() {
		initComponents();
		LayoutUtil.fixaTamanho(codigoField);
		codigoField.setText("");
	}

	/**
	 * Must run after setMapaCampos, since criaTableModel throws ConfigurationException without it.
	 * Leaving the code field triggers one of two paths. A blank field opens the selector;
	 * otherwise the code is looked up. Any exception from either path is shown in a dialog.
	 */
	public void inicializa() {
		tableModel = criaTableModel();
		ShortcutTableModel tm = new ShortcutTableModel(tableModel);

		selecionadosTable.setModel(tm);
		tm.associaAtalhos(selecionadosTable);

		codigoField.addFocusListener(new EnterLostFocusListener() {
			@Override
			public void trataPerdaFoco(FocusEvent e) throws ValidationException {
				try {
					// trim() makes whitespace-only input count as empty, so it opens the selector
					// instead of looking up "   ".
					if (codigoField.getText().trim().isEmpty()) {
						pesquisaInclui();
					} else {
						codigoInclui();
					}
				} catch (Exception ex) {
					ECFMessageDialog.exibeThrowable(ex);
					// Focus is returned so the user can correct the rejected code.
					codigoField.requestFocus();
				}
			}
		});

		// Applies the initial radio state: with Total selected by default, the field and button
		// start disabled and the table hidden.
		checaDisponibilidadeItens();
	}

	@Override
	public Collection<T> getValor() {
		List<T> lista = new ArrayList<>();
		if(parcialTipoArquivoRadio.isSelected()) {
			int l = tableModel.getRowCount();
			for(int i = 0 ; i< l ; i++) {
				lista.add(tableModel.get(i));
			}
		}
		return lista;
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public void addActionListener(ActionListener listener) {}

	/**
	 * Looks up the trimmed text, so " 123 " is looked up as "123". A null result becomes a
	 * ValidationException, and nothing is added.
	 */
	public void codigoInclui() {
		T t = getSimpleLookupFacade().lookupPorChave(codigoField.getText().trim());
		if (t == null) {
			throw new ValidationException("Código inválido.");
		}
		finalizarInclusao(t);
	}

	/**
	 * A null from executaDialogo is treated as cancellation: nothing is added and no error is
	 * raised.
	 */
	public void pesquisaInclui() {
		T t = getSelectorDialog().executaDialogo();
		if (t == null) {
			return;
		}
		finalizarInclusao(t);
	}

	/**
	 * Rejects an item already in the table, via tableModel.indexOf, with a ValidationException
	 * before anything changes. Otherwise it appends the item, clears the field and asks
	 * AtsKeyboardFocusManager to clear its Enter state.
	 */
	private void finalizarInclusao(T t) {
		if(tableModel.indexOf(t) > -1) {
			throw new ValidationException("Este produto já consta da lista.");
		}
		tableModel.add(t);
		
		atualizaTabela();
		
		codigoField.setText("");
		AtsKeyboardFocusManager.limpaEnterSeInstalado();
		// Refocusing is deferred because this can run inside codigoField's own focus-lost handler,
		// while focus is still moving elsewhere.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				codigoField.requestFocus();
			}
		});
	}

	/**
	 * Ties the editing controls to the Parcial radio: Total disables input and hides the table,
	 * though rows already added stay in the model.
	 */
	private void checaDisponibilidadeItens() {
		boolean habilitado = parcialTipoArquivoRadio.isSelected();
		codigoField.setEnabled(habilitado);
		incluirButton.setEnabled(parcialTipoArquivoRadio.isSelected());
		selecionadosTable.setVisible(habilitado);
	}

	/**
	 * With no row selected this behaves like an inclusion. Otherwise the dialog's choice replaces
	 * the selected row, and cancelling (null) leaves it unchanged.
	 */
	public void altera() {
		if (selecionadosTable.getSelectedRow() < 0) {
			pesquisaInclui();
			return;
		}
		T t = getSelectorDialog().executaDialogo();
		if (t == null) {
			return;
		}
		tableModel.set(selecionadosTable.getSelectedRow(), t);
		atualizaTabela();
	}

	/**
	 * Does nothing when no row is selected.
	 */
	public void exclui() {
		if (selecionadosTable.getSelectedRow() < 0) {
			return;
		}
		tableModel.remove(selecionadosTable.getSelectedRow());
		atualizaTabela();
	}

	/**
	 * Revalidates and repaints so the table shows rows changed directly in the model.
	 */
	private void atualizaTabela() {
		selecionadosTable.revalidate();
		selecionadosTable.repaint();
	}

	/**
	 * Each mapaCampos entry becomes one column with Object as its class. In main, "codigo" with
	 * header "Código" gives the first column. Subclasses may override this to supply another
	 * model.
	 */
	protected ObjectListTableModel<T> criaTableModel() {
		BeanTableModel<T> model = new BeanTableModel<T>();
		Map<String, String> campos = getMapaCampos();
		for (Map.Entry<String, String> en : campos.entrySet()) {
			model.incluiColuna(en.getKey(), en.getValue(), Object.class);
		}
		return model;
	}

	/**
	 * Fails fast with ConfigurationException instead of letting criaTableModel iterate over null.
	 */
	public Map<String, String> getMapaCampos() {
		if (mapaCampos == null) {
			throw new ConfigurationException("Mapa dos campos não informado.");
		}
		return mapaCampos;
	}

	public void setMapaCampos(Map<String, String> mapaCampos) {
		this.mapaCampos = mapaCampos;
	}

	/**
	 * Throws ConfigurationException when unset, which incluirButtonActionPerformed and the focus
	 * handler show as an error dialog.
	 */
	public SelectorDialog<T> getSelectorDialog() {
		if (selectorDialog == null) {
			throw new ConfigurationException("Diálogo de seleção não informado.");
		}
		return selectorDialog;
	}

	public void setSelectorDialog(SelectorDialog<T> selectorDialog) {
		this.selectorDialog = selectorDialog;
	}

	/**
	 * Only codigoInclui needs this, so a panel with no facade still works through the selector.
	 */
	public SimpleLookupFacade<T> getSimpleLookupFacade() {
		if (simpleLookupFacade == null) {
			throw new ConfigurationException("Fachada de lookup não informada.");
		}
		return simpleLookupFacade;
	}

	public void setSimpleLookupFacade(SimpleLookupFacade<T> simpleLookupFacade) {
		this.simpleLookupFacade = simpleLookupFacade;
	}

	// @formatter:off
	private void initComponents() {// GEN-BEGIN:initComponents

		// Widget construction and layout; inicializa later replaces the table model and adds
		// behaviour.
		tipoArquivoButtonGroup = new javax.swing.ButtonGroup();
		selecionadosTablePane = new javax.swing.JScrollPane();
		selecionadosTable = new javax.swing.JTable();
		opcoesPanel = new javax.swing.JPanel();
		tipoArquivoLabel = new javax.swing.JLabel();
		totalTipoArquivoRadio = new javax.swing.JRadioButton();
		parcialTipoArquivoRadio = new javax.swing.JRadioButton();
		codigoLabel = new javax.swing.JLabel();
		codigoField = new javax.swing.JTextField();
		incluirButton = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());

		// Placeholder 4x4 model that inicializa replaces with the ShortcutTableModel.
		selecionadosTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String[] {
				"Title 1", "Title 2", "Title 3", "Title 4" }));
		selecionadosTablePane.setViewportView(selecionadosTable);

		add(selecionadosTablePane, java.awt.BorderLayout.CENTER);

		opcoesPanel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N

		tipoArquivoLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
		tipoArquivoLabel.setText("Tipo de arquivo");

		// Grouping Total and Parcial makes them mutually exclusive; Total starts selected.
		tipoArquivoButtonGroup.add(totalTipoArquivoRadio);
		totalTipoArquivoRadio.setFont(tipoArquivoLabel.getFont());
		totalTipoArquivoRadio.setSelected(true);
		totalTipoArquivoRadio.setText("Total");
		// Both radios route change events to the same handler, so either one toggling refreshes
		// the controls.
		totalTipoArquivoRadio.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				totalTipoArquivoRadioStateChanged(evt);
			}
		});
		totalTipoArquivoRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				totalTipoArquivoRadioActionPerformed(evt);
			}
		});

		tipoArquivoButtonGroup.add(parcialTipoArquivoRadio);
		parcialTipoArquivoRadio.setFont(tipoArquivoLabel.getFont());
		parcialTipoArquivoRadio.setText("Parcial");
		// Parcial deliberately reuses the Total handler, since it only re-reads the selection.
		parcialTipoArquivoRadio.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				totalTipoArquivoRadioStateChanged(evt);
			}
		});

		codigoLabel.setFont(tipoArquivoLabel.getFont());
		codigoLabel.setText("Código:");

		codigoField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
		// Placeholder text the constructor relies on before clearing it.
		codigoField.setText("01234567890123456789");

		incluirButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/ats/ecf/view/swing/resource/botao_incluir.png"))); // NOI18N
		incluirButton.setMnemonic('A');
		incluirButton.setText("Adicionar");
		// The button always goes through the selector dialog, never through code lookup.
		incluirButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				incluirButtonActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout opcoesPanelLayout = new javax.swing.GroupLayout(opcoesPanel);
		opcoesPanel.setLayout(opcoesPanelLayout);
		opcoesPanelLayout
				.setHorizontalGroup(opcoesPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								opcoesPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												opcoesPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(tipoArquivoLabel)
														.addGroup(
																opcoesPanelLayout
																		.createSequentialGroup()
																		.addComponent(codigoLabel)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				codigoField,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				incluirButton))
														.addGroup(
																opcoesPanelLayout
																		.createSequentialGroup()
																		.addGap(10, 10, 10)
																		.addComponent(
																				totalTipoArquivoRadio,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				131,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				parcialTipoArquivoRadio)))
										.addContainerGap(403, Short.MAX_VALUE)));
		opcoesPanelLayout
				.setVerticalGroup(opcoesPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								opcoesPanelLayout
										.createSequentialGroup()
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(tipoArquivoLabel)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												opcoesPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(totalTipoArquivoRadio)
														.addComponent(parcialTipoArquivoRadio))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												opcoesPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(codigoLabel)
														.addComponent(
																codigoField,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(incluirButton))));

		add(opcoesPanel, java.awt.BorderLayout.PAGE_START);
	}// GEN-END:initComponents

	/**
	 * Errors such as a duplicate product or a missing selector are shown rather than propagated to
	 * the event thread.
	 */
	private void incluirButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_incluirButtonActionPerformed
		try {
			pesquisaInclui();
		} catch (Exception e) {
			ECFMessageDialog.exibeThrowable(e);
		}
	}// GEN-LAST:event_incluirButtonActionPerformed

	private void totalTipoArquivoRadioActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_totalTipoArquivoRadioActionPerformed
	}// GEN-LAST:event_totalTipoArquivoRadioActionPerformed

	/**
	 * ChangeEvents also fire on rollover and press, so this runs often. It only re-reads the
	 * selection, so repeated calls give the same state.
	 */
	private void totalTipoArquivoRadioStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_totalTipoArquivoRadioStateChanged
		checaDisponibilidadeItens();
	}// GEN-LAST:event_totalTipoArquivoRadioStateChanged

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JTextField codigoField;
	private javax.swing.JButton incluirButton;
	private javax.swing.JPanel opcoesPanel;
	private javax.swing.JRadioButton parcialTipoArquivoRadio;
	private javax.swing.JTable selecionadosTable;
	private javax.swing.JScrollPane selecionadosTablePane;
	private javax.swing.ButtonGroup tipoArquivoButtonGroup;
	private javax.swing.JLabel tipoArquivoLabel;
	private javax.swing.JLabel codigoLabel;
	private javax.swing.JRadioButton totalTipoArquivoRadio;

	// End of variables declaration//GEN-END:variables

	// Método de teste.
	public static void main(String[] args) {
		// Demo: installs the focus manager and Nimbus, then builds the panel on the event thread.
		AtsKeyboardFocusManager.install();
		LayoutUtil.configuraLookAndFeel(new NimbusLookAndFeel());
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				SelecaoMultiplaProdutoOkCancelDialogPanel<Item> panel = new SelecaoMultiplaProdutoOkCancelDialogPanel<Item>();

				Map<String, String> mapaCampos = new MapBuilder(new LinkedHashMap<String, String>())
						.put("codigo", "Código").put("descricao", "Descrição").getMap();
				panel.setMapaCampos(mapaCampos);

				// Fake selector that returns a new Item on each call, numbered 1, 2, 3 and so on,
				// so every pick is a new product.
				SelectorDialog<Item> selectorDialog = new SelectorDialog<Item>() {
					private int numero = 1;

					public Item executaDialogo() {
						Item item = new Item();
						item.setCodigo(numero+ "");
						item.setDescricao("Item de número " + numero);
						numero++;
						return item;
					}
				};

				panel.setSelectorDialog(selectorDialog);
				// No lookup facade is set, so typing a code here raises a ConfigurationException,
				// shown in a dialog.
				panel.inicializa();

				final OKCancelDialog<Collection<Item>> dialog = new OKCancelDialog<Collection<Item>>();
				dialog.setSelector(panel);
				dialog.inicializa();
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						// Prints the collected value on close: empty under Total, the added items
						// under Parcial.
						System.out.println(dialog.getValor());
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}
	
}
