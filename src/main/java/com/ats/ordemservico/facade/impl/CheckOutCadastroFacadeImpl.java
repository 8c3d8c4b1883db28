/*
 * Maintenance of the checkout items; deletion is refused for an item ticked on a service order.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.CheckOutCadastroFacade;
import com.ats.ordemservico.model.bo.CheckOutBO;
import com.ats.ordemservico.model.pojo.CheckOut;

/**
 * Fachada de cadastro de CheckOut.
 *
 * @param <Pojo> CheckOut.
 */
public class CheckOutCadastroFacadeImpl<Pojo extends CheckOut> extends GenericCadastroFacade<Pojo> implements CheckOutCadastroFacade<Pojo> {

	private static final long serialVersionUID = 474871152511817352L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean estaSendoUtilizado(Pojo checkOut) {
		return ((CheckOutBO<Pojo>) getBo()).estaSendoUtilizado(checkOut);
	}

}
