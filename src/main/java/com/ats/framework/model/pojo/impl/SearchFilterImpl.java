/*
 * Base of the search filters: the typed text, the extra index clauses (kept in a list that is
 * never null) and the sorting columns.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterImpl implements SearchFilter {

	private static final long serialVersionUID = -4617280377380548730L;

	private String stringPesquisa;

	private List<String> filtrosAdicionais = new ArrayList<String>();

	private List<SearchFilterColumn> colunas;

	@Override
	public String getStringPesquisa() {
		return stringPesquisa;
	}

	@Override
	public void setStringPesquisa(final String stringPesquisa) {
		this.stringPesquisa = stringPesquisa;
	}

	@Override
	public List<String> getFiltrosAdicionais() {
		if (filtrosAdicionais == null) {
			filtrosAdicionais = new ArrayList<String>();
		}
		return filtrosAdicionais;
	}

	public void setFiltrosAdicionais(final List<String> filtrosAdicionais) {
		this.filtrosAdicionais = filtrosAdicionais;
	}

	@Override
	public List<SearchFilterColumn> getColunas() {
		return colunas;
	}

	@Override
	public void setColunas(final List<SearchFilterColumn> colunas) {
		this.colunas = colunas;
	}

}
