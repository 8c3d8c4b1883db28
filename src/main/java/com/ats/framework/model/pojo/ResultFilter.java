/*
 * Result of a query screen: the rows (each an array of column values), the fields that describe
 * the columns, the number of rows the whole query has, and the totals of the summed fields keyed by
 * field id.
 */
package com.ats.framework.model.pojo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ResultFilter<T> {

	Collection<Object[]> getDados();

	void setDados(Collection<Object[]> dados);

	List<T> getCampos();

	void setCampos(List<T> campos);

	int getNumeroTotalRegistros();

	void setNumeroTotalRegistros(int numeroTotalRegistros);

	Map<Long, Double> getTotais();

	void setTotais(Map<Long, Double> totais);

}
