/*
 * Full-text search over several classes at once, where the caller decides how the found ids are
 * narrowed further (filtraIds, for conditions the index does not hold, such as stock) and how a
 * page of ids becomes entities (carregaEntidades).
 */
package com.ats.framework.model.dao.search;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;
import com.google.common.base.Function;

import java.util.List;

public interface MultiSearchDAO<Pojo> extends SearchDAO<Pojo> {

	/**
	 * @param filtro texto e cláusulas da pesquisa
	 * @param carregaEntidades carrega as entidades de uma página de ids, na mesma ordem
	 * @param filtraIds devolve, dos ids encontrados, os que permanecem no resultado
	 * @param classes classes pesquisadas
	 * @return as entidades que atendem ao filtro
	 */
	Paginator<Pojo> busca(SearchFilter filtro, Function<List<Long>, List<Pojo>> carregaEntidades,
			Function<List<Long>, long[]> filtraIds, Class<?>... classes);

}
