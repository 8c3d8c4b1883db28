/*
 * A search screen with a filter form: it runs and resets the search and tells whether a search
 * has produced results.
 */
package com.ats.framework.view.bean;

/**
 * Pesquisa com filtro.
 */
public interface PesquisaFiltravelBean {

	String filtrar();

	String executaConsulta();

	String reiniciaConsulta();

	Boolean getConsultou();
}
