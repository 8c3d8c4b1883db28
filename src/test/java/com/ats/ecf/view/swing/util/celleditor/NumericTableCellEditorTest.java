/*
 * The numeric cell editor on a headless JTable: a text column dragged to another place keeps its
 * text editor, and the fallback editor's Enter ends the edit and stores what was typed.
 */
package com.ats.ecf.view.swing.util.celleditor;

import com.ats.ecf.view.swing.util.JNumericTextField;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;

public class NumericTableCellEditorTest extends TestCase {

	static {
		System.setProperty("java.awt.headless", "true");
	}

	private JTable tabela() {
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { "abc", 1.5D } }, new Object[] { "Texto", "Valor" }) {
			@Override
			public Class<?> getColumnClass(int column) {
				return column == 0 ? String.class : Double.class;
			}
		});
		NumericTableCellEditor editor = new NumericTableCellEditor();
		table.getColumnModel().getColumn(0).setCellEditor(editor);
		table.getColumnModel().getColumn(1).setCellEditor(editor);
		return table;
	}

	public void testColunaDeTextoMovidaUsaEditorDeTexto() {
		JTable table = tabela();
		table.moveColumn(0, 1);
		assertTrue(table.editCellAt(0, 1));
		assertFalse(table.getEditorComponent() instanceof JNumericTextField);
	}

	public void testEnterNoEditorDeTextoEncerraAEdicao() {
		JTable table = tabela();
		assertTrue(table.editCellAt(0, 0));
		JTextField campo = (JTextField) table.getEditorComponent();
		campo.setText("novo");
		campo.postActionEvent();
		assertFalse(table.isEditing());
		assertEquals("novo", table.getValueAt(0, 0));
	}
}
