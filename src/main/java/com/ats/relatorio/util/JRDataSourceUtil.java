/*
 * Helpers over the in-memory data sources of the reports: a fresh copy that can be read from the
 * start (a data source is consumed as it is read, so each sub-report gets its own), and the objects
 * a data source holds.
 */
package com.ats.relatorio.util;

import com.ats.relatorio.exception.ReportGenerationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

public final class JRDataSourceUtil {

	private JRDataSourceUtil() {
	}

	/**
	 * @return cópia do data source posicionada no primeiro registro
	 */
	public static JRDataSource clona(JRDataSource dataSource) {
		if (dataSource instanceof JRBeanCollectionDataSource) {
			return ((JRBeanCollectionDataSource) dataSource).cloneDataSource();
		}
		if (dataSource instanceof JRBeanArrayDataSource) {
			return ((JRBeanArrayDataSource) dataSource).cloneDataSource();
		}
		if (dataSource instanceof JRMapCollectionDataSource) {
			return new JRMapCollectionDataSource(((JRMapCollectionDataSource) dataSource).getData());
		}
		if (dataSource instanceof LinhasDataSource) {
			return ((LinhasDataSource) dataSource).clona();
		}
		throw new ReportGenerationException("Não é possível copiar os dados do tipo "
				+ (dataSource == null ? null : dataSource.getClass().getName()));
	}

	/**
	 * @return os objetos (beans, mapas ou linhas) do data source, na ordem em que são lidos
	 */
	public static Collection<Object> dataSourceToCollection(JRDataSource dataSource) {
		if (dataSource instanceof JRBeanCollectionDataSource) {
			return new ArrayList<Object>(((JRBeanCollectionDataSource) dataSource).getData());
		}
		if (dataSource instanceof JRBeanArrayDataSource) {
			return new ArrayList<Object>(Arrays.asList(((JRBeanArrayDataSource) dataSource).getData()));
		}
		if (dataSource instanceof JRMapCollectionDataSource) {
			return new ArrayList<Object>(((JRMapCollectionDataSource) dataSource).getData());
		}
		if (dataSource instanceof LinhasDataSource) {
			return new ArrayList<Object>(((LinhasDataSource) dataSource).getLinhas());
		}
		throw new ReportGenerationException("Não é possível listar os dados do tipo "
				+ (dataSource == null ? null : dataSource.getClass().getName()));
	}

	/**
	 * Data source over rows of values whose columns are named: the field named like a column reads
	 * that position of the current row.
	 */
	public static class LinhasDataSource implements net.sf.jasperreports.engine.JRRewindableDataSource {

		private final Collection<Object[]> linhas;

		private final Map<String, Integer> colunas;

		private java.util.Iterator<Object[]> iterador;

		private Object[] atual;

		public LinhasDataSource(Collection<Object[]> linhas, Map<String, Integer> colunas) {
			this.linhas = linhas;
			this.colunas = colunas;
			moveFirst();
		}

		@Override
		public boolean next() {
			if (iterador.hasNext()) {
				atual = iterador.next();
				return true;
			}
			atual = null;
			return false;
		}

		@Override
		public Object getFieldValue(net.sf.jasperreports.engine.JRField campo) {
			Integer indice = colunas.get(campo.getName());
			if (indice == null || atual == null || indice >= atual.length) {
				return null;
			}
			return atual[indice];
		}

		@Override
		public void moveFirst() {
			iterador = linhas.iterator();
			atual = null;
		}

		public Collection<Object[]> getLinhas() {
			return linhas;
		}

		public LinhasDataSource clona() {
			return new LinhasDataSource(linhas, colunas);
		}

	}

}
