/*
 * Lookup filter of stock locations.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Set;

/**
 * Four optional criteria, all null until set. Unlike ItemSearchFilter, the active flag here is a
 * boxed Boolean, so it has a third, null state besides true and false.
 */
public class LocalizacaoSearchFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 2826934177397523080L;

	/**
	 * Field names as strings. The set passed in is kept by reference, so later changes to it by
	 * the caller are seen here.
	 */
	private Set<String> camposFiltrados;
	private Boolean filtroLiteral;
	private Boolean somenteAtivos;
	/**
	 * Boxed Integer, null until set. No bound is enforced, so zero or negative values are stored
	 * as given.
	 */
	private Integer tamanhoMinimo;

	public Set<String> getCamposFiltrados() {
		return camposFiltrados;
	}

	public void setCamposFiltrados(Set<String> camposFiltrados) {
		this.camposFiltrados = camposFiltrados;
	}

	public Boolean getFiltroLiteral() {
		return filtroLiteral;
	}

	public void setFiltroLiteral(Boolean filtroLiteral) {
		this.filtroLiteral = filtroLiteral;
	}

	public Boolean getSomenteAtivos() {
		return somenteAtivos;
	}

	public void setSomenteAtivos(Boolean somenteAtivos) {
		this.somenteAtivos = somenteAtivos;
	}

	public Integer getTamanhoMinimo() {
		return tamanhoMinimo;
	}

	public void setTamanhoMinimo(Integer tamanhoMinimo) {
		this.tamanhoMinimo = tamanhoMinimo;
	}
}
