/*
 * Delivery checklist (checkout) items: the active ones and whether one is in use.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.CheckOut;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CheckOutBO <Pojo extends CheckOut> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaCheckOutAtivos();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean estaSendoUtilizado(Pojo checkOut);

}
