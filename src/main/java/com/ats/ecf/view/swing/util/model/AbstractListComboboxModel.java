/*
 * Combo box model over a list that subclasses supply through getList; the selection is kept in a
 * field and an empty (null) list shows no elements.
 */
package com.ats.ecf.view.swing.util.model;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public abstract class AbstractListComboboxModel<T> extends AbstractListModel implements ComboBoxModel {

	private static final long serialVersionUID = 1L;

	private Object selecionado;

	protected abstract List<T> getList();

	@Override
	public int getSize() {
		List<T> lista = getList();
		return lista == null ? 0 : lista.size();
	}

	@Override
	public Object getElementAt(int index) {
		return getList().get(index);
	}

	@Override
	public void setSelectedItem(Object anItem) {
		this.selecionado = anItem;
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public Object getSelectedItem() {
		return selecionado;
	}
}
