/*
 * Database search screen driven by a filter form: it answers the PesquisaFiltravelBean contract
 * (filtrar, executaConsulta, reiniciaConsulta, getConsultou) with the search of its parent.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.view.bean.PesquisaFiltravelBean;

/**
 * Pesquisa sem Lucene com formulário de filtro.
 *
 * @param <Pojo> Tipo das linhas.
 * @param <Filtro> Tipo do filtro.
 */
public class GenericPesquisaFiltravelManutencaoBean<Pojo, Filtro> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro>
		implements PesquisaFiltravelBean {

	private static final long serialVersionUID = -4412359711020581736L;
}
