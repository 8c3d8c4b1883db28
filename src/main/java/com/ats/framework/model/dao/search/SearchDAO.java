/*
 * Full-text search over the entities of one class (and its subclasses), through the search
 * index: the rows that match the filter's text and extra clauses, page by page.
 */
package com.ats.framework.model.dao.search;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public interface SearchDAO<Pojo> {

	/**
	 * @return as entidades que atendem ao filtro, na ordem de relevância ou das colunas do filtro
	 */
	Paginator<Pojo> busca(SearchFilter filtro);

}
