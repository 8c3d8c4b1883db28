/*
 * Search facade of the issued cheques, which also deletes the selected cheque through the BO.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.ChequeEmitidoFacade;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;

public class ChequeEmitidoFacadeImpl<Pojo extends ChequeEmitido, Filtro extends ChequeEmitidoFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
		implements ChequeEmitidoFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 1917346216937407417L;

	@Override
	public void exclui(Pojo pojo) {
		try {
			getBo().exclui(pojo);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}
}
