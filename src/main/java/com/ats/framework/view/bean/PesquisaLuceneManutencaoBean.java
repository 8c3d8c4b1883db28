/*
 * A search screen with a filter, a result list and a selected row that is maintained through a
 * maintenance dialog.
 */
package com.ats.framework.view.bean;

import java.util.List;

/**
 * Pesquisa com filtro e manutenção.
 *
 * @param <Pojo> Tipo dos registros.
 * @param <Filtro> Tipo do filtro.
 */
public interface PesquisaLuceneManutencaoBean<Pojo, Filtro> extends PesquisaManutencaoBean<Pojo> {

	Filtro getFiltro();

	void setFiltro(Filtro filtro);

	List<Pojo> getDadosPesquisa();

	Pojo getPojoSelecionado();

	void setPojoSelecionado(Pojo pojoSelecionado);

	String consultar();

	String executaConsulta();

	String reiniciaConsulta();
}
