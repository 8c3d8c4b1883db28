/*
 * Wraps another TableModel and appends one read-only column, "Atalho", that shows the keyboard
 * shortcut for each of the first ten rows, and binds those shortcuts on a JTable so each one
 * selects its row. Any column index below the wrapped model's count is passed straight through, so
 * the extra column is always last. Row counts come from the wrapped model.
 */
package com.ats.ecf.view.swing.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * {@link TableModel} que exibe o atalho de seleção de registro
 * na última coluna.
 */
public class ShortcutTableModel extends AbstractTableModel {

    /**
     * TableModel delegado.
     */
    private TableModel delegated;

    /**
     * Construtor.
     *
     * @param delegated TableModel delegado.
     */
    public ShortcutTableModel(final TableModel delegated) {
        this.delegated = delegated;
    }

    /**
     * Retorna o número de linhas.
     *
     * @return Número de linhas.
     */
    public int getRowCount() {
        return delegated.getRowCount();
    }

    /**
     * Retorna o número de colunas.
     *
     * @return Número de colunas.
     */
    public int getColumnCount() {
        // A wrapped model with 3 columns shows 4 here.
        return delegated.getColumnCount() + 1;
    }

    /**
     * Retorna o valor da célula.
     *
     * @param rowIndex Número da linha.
     * @param columnIndex Número da coluna.
     * @return Valor da célula.
     */
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        if (columnIndex < delegated.getColumnCount()) {
            return delegated.getValueAt(rowIndex, columnIndex);
        } else {
            if (rowIndex < 10) {
                // Rows 0 to 8 show ALT+1 to ALT+9 and row 9 shows ALT+0 because of the % 10,
                // matching the keys bound in associaAtalhos.
                return "ALT+" + (rowIndex + 1) % 10;
            } else {
                // Rows from index 10 on have no shortcut and show an empty cell.
                return "";
            }
        }
    }

    /**
     * Seta o valor da célula.
     *
     * @param aValue Novo valor da célula.
     * @param rowIndex Número da linha.
     * @param columnIndex Número da coluna.
     */
    public void setValueAt(final Object aValue, final int rowIndex,
            final int columnIndex) {
        if (columnIndex < delegated.getColumnCount()) {
            // Writes to the shortcut column are dropped.
            delegated.setValueAt(aValue, rowIndex, columnIndex);
        }
    }

    /**
     * Retorna verdadeiro se a célula pode ser alterada.
     *
     * @param rowIndex Número da linha.
     * @param columnIndex Número da coluna.
     * @return Célula editável ou não.
     */
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        if (columnIndex < delegated.getColumnCount()) {
            return delegated.isCellEditable(rowIndex, columnIndex);
        } else {
            return false;
        }
    }

    /**
     * Retorna a classe da coluna.
     *
     * @param columnIndex Número da coluna.
     * @return Classe da coluna.
     */
    public Class<?> getColumnClass(final int columnIndex) {
        if (columnIndex < delegated.getColumnCount()) {
            return delegated.getColumnClass(columnIndex);
        } else {
            return String.class;
        }
    }

    /**
     * Retorna o nome da coluna.
     *
     * @param column Número da coluna.
     * @return Nome da coluna.
     */
    @Override
    public String getColumnName(final int column) {
        if (column < delegated.getColumnCount()) {
            return delegated.getColumnName(column);
        } else {
            return "Atalho";
        }
    }

    /**
     * Associa os dez primeiros atalhos (ALT + [0-9]) à seleção
     * da tabela.
     *
     * @param table Objeto {@link JTable}.
     */
    public void associaAtalhos(final JTable table) {
        for (int i = 0; i != 10; i++) {
            // Builds the key strings "alt 1" to "alt 9" and then "alt 0" for rows 0 to 9, the same
            // numbering as the shortcut column.
            associaAtalho(table, i, "alt " + (i + 1) % 10);
        }
    }

    /**
     * Associa um novo atalho à seleção do registro.
     *
     * @param table Objeto {@link JTable}.
     * @param n Número da linha destino.
     * @param atalho Atalho a ser associado.
     */
    private void associaAtalho(final JTable table, final int n, final String atalho) {
        // Each row gets its own action key, "tabela.linha.selecao." plus the row number, and n is
        // captured by the anonymous action.
        TeclaAtalhoUtil.associaTeclaAtalho(table, new AbstractAction() {

            /**
             * Seleciona a linha destino, se existir.
             */
            public void actionPerformed(ActionEvent e) {
                // The row count is read when the key is pressed, so a shortcut for a row that
                // doesn't exist yet does nothing and works once the table has that many rows.
                if (n < table.getRowCount()) {
                    // Replaces any selection with the single row n, then moves focus to the table.
                    table.getSelectionModel().setSelectionInterval(n, n);
                    table.requestFocus();
                }
            }
        }, "tabela.linha.selecao." + n, atalho);
    }

}
