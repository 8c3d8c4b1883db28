/*
 * Individual productivity consultation: lists, for the filter, the items with what each seller or
 * mechanic sold of them (the rows, at index 0) and the sellers that head the columns (code to name,
 * at index 1).
 */
package com.ats.ordemservico.facade;

import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConsultaProdutividadeFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Object[] listaDadosConsulta(ConsultaProdutividadeIndividualFilter filtro);

}
