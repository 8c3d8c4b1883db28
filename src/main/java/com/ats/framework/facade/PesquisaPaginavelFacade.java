/*
 * What a search screen calls to list the rows that match its filter, page by page.
 */
package com.ats.framework.facade;

import com.ats.framework.util.collection.Paginator;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PesquisaPaginavelFacade<Pojo, Filtro> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<Pojo> listaDados(Filtro filtro);

}
