/*
 * An editable, paged table inside a form: the rows are a collection of the parent record, and a
 * sub-form edits one row that is then included into, changed in or removed from the table.
 */
package com.ats.framework.view.bean;

import java.util.Collection;
import java.util.List;

/**
 * Tabela editável e paginada de um formulário.
 *
 * @param <Pojo> Tipo das linhas.
 * @param <Colecao> Tipo da coleção de linhas.
 */
@SuppressWarnings("rawtypes")
public interface PagedTableSubFormBean<Pojo, Colecao extends Collection<Pojo>> {

	Collection getListaPojos();

	void setListaPojos(Collection listaPojos);

	Pojo getPojo();

	void setPojo(Pojo pojo);

	String incluir();

	String alterar(Pojo pojo);

	String excluir(Pojo pojo);

	/**
	 * @return Linhas da página corrente.
	 */
	List<Pojo> getPagina();

	int getPaginaAtual();

	void setPaginaAtual(int paginaAtual);

	int getTotalPaginas();
}
