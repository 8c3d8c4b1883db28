/*
 * Builds a list of T values in a table and offers that list as the value of an OKCancelSelector.
 * The Incluir, Alterar and Excluir buttons call inclui, altera and exclui. The first two ask the
 * SelectorDialog for one value, then either append it or replace the selected row; exclui removes
 * the selected row. Callers must set the field map and the selector dialog and then call
 * inicializa. inicializa replaces the placeholder table model with a BeanTableModel that has one
 * column per map entry. main wires a demo in which each inclusion yields the next numbered Item.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.view.swing.util.AtsKeyboardFocusManager;
import com.ats.ecf.view.swing.util.BeanTableModel;
import com.ats.ecf.view.swing.util.ECFMessageDialog;
import com.ats.ecf.view.swing.util.LayoutUtil;
import com.ats.ecf.view.swing.util.ShortcutTableModel;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.map.MapBuilder;
import com.kenai.btm.swing.table.ObjectListTableModel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class SelecaoMultiplaOkCancelDialogPanel<T> extends JPanel implements OKCancelSelector<Collection<T>> {

	/**
	 * Needed by inclui and altera; getSelectorDialog throws ConfigurationException while it is
	 * null.
	 */
	private SelectorDialog<T>	selectorDialog;

	/**
	 * Each key is passed as the first argument to incluiColuna and each value as the second. The
	 * map's iteration order becomes the column order, which is why main uses a LinkedHashMap.
	 */
	private Map<String, String>	mapaCampos;

        /**
         * Null until inicializa runs. getValor, inclui, altera and exclui all dereference it, so
         * calling any of them earlier throws NullPointerException.
         */
        private ObjectListTableModel<T> tableModel;

	/**
	 * Creates new form SelecaoMultiplaOkCancelDialogPanel
	 */
	public SelecaoMultiplaOkCancelDialogPanel() {

		initComponents();

	}

	public void inicializa() {
		// criaTableModel reads getMapaCampos, so setMapaCampos must come first or this throws
		// ConfigurationException.
		tableModel = criaTableModel();
                // The table displays the wrapper, while rows are added, replaced, removed and read
                // directly on tableModel.
                ShortcutTableModel tm = new ShortcutTableModel(tableModel);
		selecionadosTable.setModel(tm);
                tm.associaAtalhos(selecionadosTable);
	}

        @Override
	public Collection<T> getValor() {

            // Each call returns a new list holding the current rows in table order. An empty table
            // gives an empty list, never null.
            List<T> lista = new ArrayList<T>();

            int l = tableModel.getRowCount();

            for (int i = 0; i < l; i++) {
                lista.add(tableModel.get(i));
            }

            return lista;
	}

        @Override
	public Component getComponent() {
		return this;
	}

	@Override
	public void addActionListener(ActionListener listener) {
	}

	public void inclui() {
		// A null result means nothing was chosen, and the table is left unchanged.
		T t = getSelectorDialog().executaDialogo();
                if (t == null) {
                    return;
                }
                tableModel.add(t);
                atualizaTabela();
	}
        
        public void altera() {
                // Without a selected row, editing falls back to adding
                if(selecionadosTable.getSelectedRow() < 0) {
                    inclui();
                    return;
                }
		T t = getSelectorDialog().executaDialogo();
                if (t == null) {
                    return;
                }
                // Replaces the value at the selected row in place, so the row count stays the
                // same.
                tableModel.set(selecionadosTable.getSelectedRow(), t);
                atualizaTabela();
	}
        
        public void exclui() {
                // With no selected row nothing happens; unlike altera, there is no fallback.
                if(selecionadosTable.getSelectedRow() < 0) {
                    return;
                }
                tableModel.remove(selecionadosTable.getSelectedRow());
                atualizaTabela();
	}
        
        private void atualizaTabela() {
            // Revalidates and repaints the table so rows changed directly on tableModel show on
            // screen.
            selecionadosTable.revalidate();
            selecionadosTable.repaint();            
        }

	/**
	 * Declares every column with type Object.class, in map order. With the two entries used in
	 * main, the table gets a "Código" column followed by a "Descrição" column.
	 */
	protected ObjectListTableModel<T> criaTableModel() {

            BeanTableModel<T> model = new BeanTableModel<T>();

		Map<String, String> campos = getMapaCampos();

		for (Map.Entry<String, String> en : campos.entrySet()) {
			model.incluiColuna(en.getKey(), en.getValue(), Object.class);
		}

		return model;
	}

	public Map<String, String> getMapaCampos() {

		// Guard for a panel used before setMapaCampos is called.
		if (mapaCampos == null) {
			throw new ConfigurationException("Mapa dos campos não informado.");
		}

		return mapaCampos;
	}

	public void setMapaCampos(Map<String, String> mapaCampos) {
		this.mapaCampos = mapaCampos;
	}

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
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
        // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
        private void initComponents() {

                botoesPanel = new JPanel();
                incluirButton = new JButton();
                alterarButton = new JButton();
                excluirButton = new JButton();
                selecionadosTablePane = new JScrollPane();
                selecionadosTable = new JTable();

                setLayout(new BorderLayout());

                botoesPanel.setOpaque(false);
                botoesPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

                incluirButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/ecf/view/swing/resource/botao_incluir.png"))); // NOI18N
                incluirButton.setMnemonic('i');
                incluirButton.setText("Incluir");
                incluirButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                                incluirButtonActionPerformed(evt);
                        }
                });
                botoesPanel.add(incluirButton);

                alterarButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/ecf/view/swing/resource/botao_editar.png"))); // NOI18N
                alterarButton.setMnemonic('a');
                alterarButton.setText("Alterar selecionado");
                alterarButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                                alterarButtonActionPerformed(evt);
                        }
                });
                botoesPanel.add(alterarButton);

                excluirButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/ecf/view/swing/resource/botao_excluir.png"))); // NOI18N
                excluirButton.setMnemonic('x');
                excluirButton.setText("Excluir selecionado");
                excluirButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                                excluirButtonActionPerformed(evt);
                        }
                });
                botoesPanel.add(excluirButton);

                add(botoesPanel, BorderLayout.PAGE_END);

                // This 4×4 placeholder model is shown only until inicializa installs the real
                // model.
                selecionadosTable.setModel(new DefaultTableModel(
                        new Object [][] {
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null}
                        },
                        new String [] {
                                "Title 1", "Title 2", "Title 3", "Title 4"
                        }
                ));
                selecionadosTablePane.setViewportView(selecionadosTable);

                add(selecionadosTablePane, BorderLayout.CENTER);
        }// </editor-fold>//GEN-END:initComponents

    private void alterarButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_alterarButtonActionPerformed
            try {
                altera();
            } catch (Exception e) {
                ECFMessageDialog.exibeThrowable(e);
            }
    }//GEN-LAST:event_alterarButtonActionPerformed

    private void excluirButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_excluirButtonActionPerformed
            try {
                exclui();
            } catch (Exception e) {
                ECFMessageDialog.exibeThrowable(e);
            }
    }//GEN-LAST:event_excluirButtonActionPerformed

    private void incluirButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_incluirButtonActionPerformed
            try {
                inclui();
            } catch (Exception e) {
                ECFMessageDialog.exibeThrowable(e);
            }
    }//GEN-LAST:event_incluirButtonActionPerformed

	/**
	 * Installs the keyboard focus manager and the Nimbus look and feel, then builds the demo on
	 * the event dispatch thread.
	 */
	public static void main(String args[]) {

		AtsKeyboardFocusManager.install();
		LayoutUtil.configuraLookAndFeel(new NimbusLookAndFeel());

		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {

				SelecaoMultiplaOkCancelDialogPanel<Item> panel = new SelecaoMultiplaOkCancelDialogPanel<Item>();

				Map<String, String> mapaCampos = new MapBuilder<String, String>(new LinkedHashMap<String, String>())
								.put("codigo", "Código")
								.put("descricao", "Descrição")
								.getMap();

				panel.setMapaCampos(mapaCampos);

				SelectorDialog<Item> selectorDialog = new SelectorDialog<Item>() {

					// Counter local to this demo selector. The first call returns code "1" with
					// "Item de número 1" and the second returns code "2", so each Incluir adds the
					// next number.
					private int numero = 1;

					@Override
					public Item executaDialogo() {

						Item item = new Item();

						item.setCodigo(numero + "");
						item.setDescricao("Item de número " + numero);

						numero++;

						return item;
					}
				};

				panel.setSelectorDialog(selectorDialog);

				// Runs only after both the field map and the selector dialog are set, which
				// criaTableModel and later button actions need.
				panel.inicializa();

				final OKCancelDialog<Collection<Item>> dialog = new OKCancelDialog<Collection<Item>>();

				dialog.setSelector(panel);
				dialog.inicializa();

				dialog.addWindowListener(new WindowAdapter() {

					@Override
					public void windowClosing(WindowEvent e) {
						// On window close this prints the collected items from the dialog and then
						// ends the JVM.
						System.out.println(dialog.getValor());
						System.exit(0);
					}
				});

				dialog.setVisible(true);
			}
		});
	}
        // Variables declaration - do not modify//GEN-BEGIN:variables
        private JButton alterarButton;
        private JPanel botoesPanel;
        private JButton excluirButton;
        private JButton incluirButton;
        private JTable selecionadosTable;
        private JScrollPane selecionadosTablePane;
        // End of variables declaration//GEN-END:variables
}
