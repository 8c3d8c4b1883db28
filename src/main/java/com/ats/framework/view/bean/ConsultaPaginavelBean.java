/*
 * A query screen whose rows are read page by page.
 */
package com.ats.framework.view.bean;

import java.util.List;

/**
 * Consulta paginada.
 *
 * @param <Filtro> Tipo do filtro.
 * @param <Linha> Tipo das linhas.
 */
public interface ConsultaPaginavelBean<Filtro, Linha> extends DialogoBean {

	Filtro getFiltro();

	List<Linha> getDadosPesquisa();

	String executaConsulta();

	String reiniciaConsulta();
}
