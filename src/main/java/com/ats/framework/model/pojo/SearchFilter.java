/*
 * Criteria of a search screen: the text typed by the user, extra index clauses that a BO adds
 * before searching, and the columns chosen for sorting.
 */
package com.ats.framework.model.pojo;

import java.util.List;

public interface SearchFilter extends Filter {

	String getStringPesquisa();

	void setStringPesquisa(String stringPesquisa);

	List<String> getFiltrosAdicionais();

	List<SearchFilterColumn> getColunas();

	void setColunas(List<SearchFilterColumn> colunas);

}
