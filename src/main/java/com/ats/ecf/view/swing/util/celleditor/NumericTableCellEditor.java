/*
 * Edits numeric table cells with a JNumericTextField and hands every other cell to a fallback
 * editor. Each call to getTableCellEditorComponent decides which editor is current, and
 * getCellEditorValue reads from that same editor. So a value request must follow a component
 * request for the same cell. Losing focus or firing the field's action ends editing through the
 * inherited stopCellEditing.
 */
package com.ats.ecf.view.swing.util.celleditor;

import com.ats.ecf.view.swing.util.JNumericTextField;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Editor de células que possui suporte automático para editor de números. Estes editores ouvem as colunas que possuem
 * compatibilidade com {@link Number}. Editores de números compatíveis:
 * <ul>
 * <li>{@link NumericTableCellEditor}</li>
 * </ul>
 */
public class NumericTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    /** Próximo editor de célula */
    private TableCellEditor next;

    /** Campo numérico usado */
    private JNumericTextField campo;

    /** Tabela sendo usada atualmente */
    private JTable tableAtual;

    /** Editor atual da tabela */
    private TableCellEditor currentCellEditor;

    /** Repassa aos ouvintes deste editor a parada ou o cancelamento do editor de fallback */
    private CellEditorListener repasse = new CellEditorListener() {
        @Override
        public void editingStopped(ChangeEvent e) {
            fireEditingStopped();
        }

        @Override
        public void editingCanceled(ChangeEvent e) {
            fireEditingCanceled();
        }
    };

    /** Construtor padrão */
    public NumericTableCellEditor(TableCellEditor next) {
        super();
        this.next = next;
        // A single field is reused for every numeric cell; its border is removed so it fits inside
        // the cell.
        campo = new JNumericTextField();
        campo.setBorder(null);
        campo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                stopCellEditing();
            }
        });
        campo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    /** Construtor padrão sem editor próximo */
    public NumericTableCellEditor() {
        this(null);
    }

    /**
     * @see javax.swing.table.TableCellEditor#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue() {
        // When the numeric field was chosen, the result is whatever campo.getValor holds after the
        // user's edit, not the original cell value.
        if (currentCellEditor == this)
            return campo.getValor();
        else
            return currentCellEditor.getCellEditorValue();
    }

    /**
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object,
     * boolean, int, int)
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        tableAtual = table;
        Class<?> columnClass = table.getColumnClass(column);
        // A cell is numeric if its value is a Number or the model declares a Number subtype for
        // the column. An Integer column with a null value opens the field at 0.0, and an Integer
        // value of 5 in an Object column opens it at 5.0.
        if ((value instanceof Number) || (Number.class.isAssignableFrom(columnClass))) {
            currentCellEditor = this;
            if (value == null)
                campo.setValor(0D);
            else
                campo.setValor(((Number) value).doubleValue());
            return campo;
        } else {
            // Non-numeric cells go to the fallback editor, or without one to JTable's default
            // editor for the column class. The chosen editor is remembered so getCellEditorValue
            // reads from it, and its stop or cancel is passed on to this editor's listeners.
            if (next != null)
                currentCellEditor = next;
            else
                currentCellEditor = table.getDefaultEditor(columnClass);
            currentCellEditor.removeCellEditorListener(repasse);
            currentCellEditor.addCellEditorListener(repasse);
            return currentCellEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

}
