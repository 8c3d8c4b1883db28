/*
 * A screen in which the user searches records and marks the ones to be used by the screen that
 * opened it.
 */
package com.ats.framework.view.bean;

import java.util.List;

/**
 * Seleção de registros.
 *
 * @param <Pojo> Tipo dos registros.
 * @param <Filtro> Tipo do filtro.
 */
public interface SelecaoBean<Pojo, Filtro> extends DialogoBean {

	Filtro getFiltro();

	String filtrar();

	/**
	 * @return Registros marcados, na ordem da pesquisa.
	 */
	List<Pojo> getSelecionados();
}
