/*
 * A search filter whose only extra state is a map of String pairs named seriaisInvalidos, stored
 * and returned by reference.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Map;

public class ImportacaoPlanilhaEstoqueFilter extends SearchFilterImpl {
	private static final long serialVersionUID = -1162526865048265068L;
	
	/**
	 * Null until set. Changes made through the returned map are seen by every holder of this
	 * filter.
	 */
	private Map<String, String> seriaisInvalidos;

	public Map<String, String> getSeriaisInvalidos() {
		return seriaisInvalidos;
	}

	public void setSeriaisInvalidos(Map<String, String> seriaisInvalidos) {
		this.seriaisInvalidos = seriaisInvalidos;
	}
	
}
