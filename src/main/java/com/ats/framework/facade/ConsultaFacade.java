/*
 * Configurable queries: runs the query described by the filter and returns its rows, the chosen
 * columns (Campo) and the totals.
 */
package com.ats.framework.facade;

import com.ats.framework.model.pojo.ResultFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConsultaFacade<Filtro, Campo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro);

	/**
	 * Como executaConsulta(filtro), ordenando pela coluna idOrdem (crescente quando tipoOrdem).
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem);

}
