/*
 * Search facade of the issued cheques, which also deletes the selected cheque.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ChequeEmitidoFacade<Pojo extends ChequeEmitido, Filtro extends ChequeEmitidoFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void exclui(Pojo pojo);
}
