/*
 * Base of the paged queries: the subclass counts the rows of the filter and lists one page of
 * them; the paginator asks for the count once and for each page when it is shown.
 */
package com.ats.framework.service.consulta.impl;

import com.ats.framework.service.consulta.PaginationService;
import com.ats.framework.util.collection.Paginator;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPaginationService<Filtro, Dado> implements PaginationService<Filtro, Dado>, Serializable {

	private static final long serialVersionUID = 1719216232012312465L;

	/**
	 * @return o total de linhas que atendem ao filtro
	 */
	protected abstract int quantidadeRegistros(Filtro filtro);

	/**
	 * @return as linhas da página, a partir da posição informada
	 */
	protected abstract List<Dado> lista(Filtro filtro, int posicaoInicial, int maxResults);

	@Override
	public Paginator<Dado> pagina(final Filtro filtro) {
		return new Paginator<Dado>() {

			private Integer total;

			@Override
			public Iterator<Dado> page(int posicaoInicial, int tamanhoPagina) {
				return lista(filtro, posicaoInicial, tamanhoPagina).iterator();
			}

			@Override
			public int size() {
				if (total == null) {
					total = quantidadeRegistros(filtro);
				}
				return total;
			}
		};
	}

}
