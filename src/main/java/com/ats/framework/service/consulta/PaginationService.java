/*
 * Paged query for a screen: the rows (Dado) that match a filter, one page at a time.
 */
package com.ats.framework.service.consulta;

import com.ats.framework.util.collection.Paginator;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PaginationService<Filtro, Dado> {

	/**
	 * @return o paginador das linhas que atendem ao filtro
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<Dado> pagina(Filtro filtro);

}
