/*
 * Maintenance of the checkout items; one ticked on a service order is not deleted.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.CheckOut;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CheckOutCadastroFacade <Pojo extends CheckOut> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean estaSendoUtilizado(Pojo checkOut);

}
