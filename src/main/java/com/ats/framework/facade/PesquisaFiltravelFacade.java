/*
 * Searches of the desktop screens: all rows that match the filter, at once.
 */
package com.ats.framework.facade;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PesquisaFiltravelFacade<Pojo, Filtro> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> listaDados(Filtro filtro);

}
