/*
 * Services and business objects that answer a search screen with a paged list of Pojo through a
 * SearchFilter.
 */
package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SearchBO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<Pojo> busca(SearchFilter filtro);

}
