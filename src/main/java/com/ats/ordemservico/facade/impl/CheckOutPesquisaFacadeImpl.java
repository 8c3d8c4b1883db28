/*
 * Search of the checkout items, with the check made before deleting one.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.CheckOutPesquisaFacade;
import com.ats.ordemservico.model.bo.CheckOutBO;
import com.ats.ordemservico.model.pojo.CheckOut;

/**
 * Fachada de pesquisa de CheckOut.
 *
 * @param <Pojo> CheckOut.
 */
public class CheckOutPesquisaFacadeImpl<Pojo extends CheckOut> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements CheckOutPesquisaFacade<Pojo> {

	private static final long serialVersionUID = 591026003433831847L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean estaSendoUtilizado(Pojo checkOut) {
		return ((CheckOutBO<Pojo>) getBo()).estaSendoUtilizado(checkOut);
	}

}
