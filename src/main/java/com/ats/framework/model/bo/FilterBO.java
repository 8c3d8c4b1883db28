/*
 * Business objects whose screens search through a filter of type Filtro besides the text search
 * (for example items by ItemFilter), and which fill that filter's default criteria.
 */
package com.ats.framework.model.bo;

public interface FilterBO<Filtro> {

	/**
	 * Preenche os critérios padrão do filtro.
	 */
	void preencheDefaultsFiltro(Filtro filtro);

}
