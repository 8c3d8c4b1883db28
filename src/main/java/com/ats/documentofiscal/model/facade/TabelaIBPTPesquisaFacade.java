/*
 * Search of the IBPT table, which warns when some branch has no state to import the table for.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.facade.PesquisaFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TabelaIBPTPesquisaFacade<Pojo extends TabelaIBPT> extends PesquisaFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean contemFilialSemEstado();
}
