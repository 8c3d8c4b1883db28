/*
 * Helper of a query screen: it is bound to the query bean, edits its filter and prepares the
 * filter before the query runs.
 */
package com.ats.framework.view.helper;

/**
 * Helper de consulta.
 *
 * @param <Bean> Bean da consulta.
 * @param <Filtro> Tipo do filtro.
 * @param <Campo> Tipo dos campos do resultado.
 */
public interface SearchHelper<Bean, Filtro, Campo> {

	void setBean(Bean bean);

	Bean getBean();

	/**
	 * Prepara o filtro antes da consulta.
	 */
	void preExecutaConsulta();
}
