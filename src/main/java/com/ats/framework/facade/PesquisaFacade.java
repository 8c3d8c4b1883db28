/*
 * Text search over an entity, used by the plain search screens.
 */
package com.ats.framework.facade;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PesquisaFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<Pojo> busca(SearchFilter filtro);

}
