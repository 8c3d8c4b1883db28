/*
 * Stand-in for com.kenai.btm.swing.table.ObjectListTableModel (Bean Table Model, served by no
 * registry): a Swing table model whose rows are the objects of a list, one object a row. The list
 * operations used by the ECF screens change the rows and fire the matching table events, so a
 * JTable (or a model wrapping this one) repaints. The columns are left to the subclass
 * (getColumnCount and getValueAt).
 */
package com.kenai.btm.swing.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ObjectListTableModel<T> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<T> linhas = new ArrayList<T>();

	@Override
	public int getRowCount() {
		return linhas.size();
	}

	public T get(int linha) {
		return linhas.get(linha);
	}

	public int indexOf(Object objeto) {
		return linhas.indexOf(objeto);
	}

	public void add(T objeto) {
		linhas.add(objeto);
		fireTableRowsInserted(linhas.size() - 1, linhas.size() - 1);
	}

	public void addAll(Collection<? extends T> objetos) {
		int inicio = linhas.size();
		linhas.addAll(objetos);
		if (linhas.size() > inicio) {
			fireTableRowsInserted(inicio, linhas.size() - 1);
		}
	}

	public T set(int linha, T objeto) {
		T anterior = linhas.set(linha, objeto);
		fireTableRowsUpdated(linha, linha);
		return anterior;
	}

	public T remove(int linha) {
		T removido = linhas.remove(linha);
		fireTableRowsDeleted(linha, linha);
		return removido;
	}

	public void clear() {
		int quantidade = linhas.size();
		linhas.clear();
		if (quantidade > 0) {
			fireTableRowsDeleted(0, quantidade - 1);
		}
	}
}
