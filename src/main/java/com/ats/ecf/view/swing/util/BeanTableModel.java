/*
 * Defines table columns as an ordered list of ConfigColuna entries, each holding a property path,
 * title, type and editable flag. A column's index is its position in that list. Swing calls for
 * names, classes and editability read the entry at that index. Cell values are read from and
 * written to the row bean through ClassUtil, using the column's path. Subclasses can change how
 * values are resolved by overriding getValorPropriedade and setValorPropriedade.
 */
package com.ats.ecf.view.swing.util;

import com.ats.framework.util.ClassUtil;
import com.kenai.btm.swing.table.ObjectListTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Basicamente, é um {@code ObjectListTableModel} que permite configurar as
 * colunas da tabela.
 * 
 */
public class BeanTableModel<T> extends ObjectListTableModel<T> {

	private List<ConfigColuna<T>> configsColunas;

	/**
	 * Adds a read-only column.
	 */
	public BeanTableModel<T> incluiColuna(String caminho, String titulo, Class<?> tipo) {
		return incluiColuna(caminho, titulo, tipo, false);
	}

	/**
	 * Appends the column and returns this so calls can be chained. The first call becomes column
	 * 0, the next column 1, and so on.
	 */
	public BeanTableModel<T> incluiColuna(String caminho, String titulo, Class<?> tipo, boolean editavel) {
		ConfigColuna<T> conf = new ConfigColuna<T>();
		conf.caminho = caminho;
		conf.titulo = titulo;
		conf.tipo = tipo;
		conf.editavel = editavel;
		getConfigsColunas().add(conf);

		return this;
	}

	/**
	 * Retorna a quantidade de colunas configuradas.
	 */
	@Override
	public int getColumnCount() {
		return getConfigsColunas().size();
	}

	@Override
	public String getColumnName(int columnIndex) {
		return getConfigColuna(columnIndex).titulo;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return getConfigColuna(columnIndex).tipo;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		String caminho = getConfigColuna(columnIndex).caminho;

		T bean = get(rowIndex);
		return getValorPropriedade(bean, caminho);
	}

	/**
	 * A NullPointerException raised while resolving the path gives null instead of failing the
	 * table paint.
	 */
	protected Object getValorPropriedade(T bean, String caminho) {
		try {
			return ClassUtil.getValorPropriedade(bean, caminho);
		} catch (NullPointerException e) { // NOSONAR
			return null;
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Writes to columns not flagged editable are dropped silently, so callers outside the
		// JTable cannot bypass the flag.
		if (!isCellEditable(rowIndex, columnIndex)) {
			return;
		}

		String caminho = getConfigColuna(columnIndex).caminho;
		T bean = get(rowIndex);
		setValorPropriedade(bean, caminho, aValue);
	}

	protected void setValorPropriedade(T bean, String caminho, Object aValue) {
		ClassUtil.setValorPropriedade(bean, caminho, aValue);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Depends only on the column. A column index beyond the configured list throws from
		// List.get.
		return getConfigsColunas().get(columnIndex).editavel;
	}

	private ConfigColuna<T> getConfigColuna(int columnIndex) {
		return getConfigsColunas().get(columnIndex);
	}

	/**
	 * Creates the list lazily, so it is never null here. The live list is returned, and changes to
	 * it change the columns.
	 */
	public List<ConfigColuna<T>> getConfigsColunas() {
		if (configsColunas == null) {
			configsColunas = new ArrayList<ConfigColuna<T>>();
		}
		return configsColunas;
	}

	/**
	 * Keeps the given list by reference. Passing null makes the next getter start a new empty
	 * list.
	 */
	public BeanTableModel<T> setConfigsColunas(List<ConfigColuna<T>> configsColunas) {
		this.configsColunas = configsColunas;
		return this;
	}

	/**
	 * Mutable holder that incluiColuna fills in; the fields are read directly by the table model.
	 */
	public static class ConfigColuna<T> {
		public String caminho;
		public String titulo;
		public Class<?> tipo;
		public boolean editavel;
	}

}
