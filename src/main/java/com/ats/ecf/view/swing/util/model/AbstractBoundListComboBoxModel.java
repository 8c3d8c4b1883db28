/*
 * Fills a slave combo from the item selected in a master combo. bind installs this model on the
 * slave, listens to the master's model, and loads the first list at once. Each contentsChanged
 * from the master calls updateList, which asks getList(K) for the list that matches the master's
 * current selection.
 */
package com.ats.ecf.view.swing.util.model;

import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Modelo de combobox que depende de outro combobox para construção de sua
 * lista de elementos.
 *
 */
public abstract class AbstractBoundListComboBoxModel<K, V> extends AbstractListComboboxModel<V> {

	private ListDataListener boundListener;
	private List<V> list;

	public ListDataListener getBoundListener() {
		boundListener = new ListDataListener() {

			public void intervalAdded(ListDataEvent e) {
			}

			public void intervalRemoved(ListDataEvent e) {
			}

			public void contentsChanged(ListDataEvent e) {
				updateList((ComboBoxModel) e.getSource());
			}
		};
		return boundListener;
	}

	public AbstractBoundListComboBoxModel<K, V> bind(JComboBox master, JComboBox slave) {
		slave.setModel(this);
		master.getModel().addListDataListener(getBoundListener());
		updateList(master.getModel());
		return this;
	}

	public void updateList(ComboBoxModel masterModel) {
		// Announces removal of the old items, swaps in the new list, then announces the additions.
		// If getList(K) returns null, no addition is fired and getList() returns null.
		if(list != null && !list.isEmpty()) fireIntervalRemoved(this, 0, list.size() - 1);
		list = getList((K) masterModel.getSelectedItem());
		if(list != null && !list.isEmpty()) fireIntervalAdded(this, 0, list.size() - 1);
	}

	@Override
	protected List<V> getList() {
		return list;
	}

	protected abstract List<V> getList(K chave);
}
