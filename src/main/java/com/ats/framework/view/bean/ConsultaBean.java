/*
 * A configurable query screen: a filter, the fields (Campo) chosen for the result and the query
 * actions.
 */
package com.ats.framework.view.bean;

/**
 * Tela de consulta.
 *
 * @param <Filtro> Tipo do filtro.
 * @param <Campo> Tipo dos campos do resultado.
 */
public interface ConsultaBean<Filtro, Campo> extends DialogoBean {

	Filtro getFiltro();

	void setFiltro(Filtro filtro);

	String executaConsulta();

	String reiniciaConsulta();
}
