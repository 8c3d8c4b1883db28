/*
 * Wraps a caller-given table cell editor, or none, inside a NumericTableCellEditor and forwards
 * every TableCellEditor call to that wrapper. Numeric cells are then edited by the wrapper's own
 * numeric field. Other cells go to the given editor or, when none was given, to the table's
 * default editor for the column class. The static instala method puts one shared instance on every
 * column of a table.
 */
package com.ats.ecf.view.swing.util.celleditor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * Editor de célula principal do ATS, que soma o {@link NumericTableCellEditor} ao editor passado no construtor, ou ao
 * editor padrão da classe, quando este não é informado.
 * <p>
 * Para configurar uma JTable com este editor, execute o código:
 *
 * <pre>
 * cellEditor = new AtsTableCellEditor();
 * tableColumnModel = table.getColumnModel();
 * columnCount = tableColumnModel.getColumnCount();
 * for (i = 0; i != columnCount; i++)
 * 	tableColumnModel.getColumn(i).setCellEditor(cellEditor);
 * </pre>
 *
 * </p>
 */
public class AtsTableCellEditor implements TableCellEditor {

    /** Editor da célula */
    private TableCellEditor next;

    /** Construtor padrão */
    public AtsTableCellEditor(TableCellEditor next) {
        super();
        this.next = next;
        // The given editor is kept only as the fallback inside the numeric editor. So next always
        // points at the NumericTableCellEditor and is never null after construction.
        this.next = new NumericTableCellEditor(this.next);
    }

    /** Construtor padrão (sem next) */
    public AtsTableCellEditor() {
        // With null, non-numeric cells use whatever JTable.getDefaultEditor returns for the column
        // class.
        this(null);
    }

    /**
     * @see javax.swing.table.TableCellEditor#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue() {
        return next.getCellEditorValue();
    }

    /**
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean,
     * int, int)
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        return next.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
     */
    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return next.isCellEditable(anEvent);
    }

    /**
     * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
     */
    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return next.shouldSelectCell(anEvent);
    }

    /**
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    @Override
    public boolean stopCellEditing() {
        // Goes to the numeric editor's inherited stopCellEditing, which notifies the listeners
        // registered through addCellEditorListener.
        return next.stopCellEditing();
    }

    /**
     * @see javax.swing.CellEditor#cancelCellEditing()
     */
    @Override
    public void cancelCellEditing() {
        next.cancelCellEditing();
    }

    /**
     * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
     */
    @Override
    public void addCellEditorListener(CellEditorListener l) {
        // Listeners land in the numeric editor's own list, so they hear the events that editor
        // fires.
        next.addCellEditorListener(l);
    }

    /**
     * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
     */
    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        next.removeCellEditorListener(l);
    }

    /**
     * Instala o {@link AtsTableCellEditor} em todas as colunas da tabela
     *
     * @param table Tabela a receber o editor
     */
    public static void instala(JTable table) {

        // One instance serves all columns. This works because the numeric editor records which
        // editor handles the cell each time getTableCellEditorComponent is called.
        TableCellEditor editor = new AtsTableCellEditor();
        TableColumnModel colModel = table.getColumnModel();
        int count = colModel.getColumnCount();
        // Only the columns present at this moment get the editor; columns added to the model later
        // keep their own editor.
        for (int i = 0; i != count; i++)
            colModel.getColumn(i).setCellEditor(editor);
    }

}
