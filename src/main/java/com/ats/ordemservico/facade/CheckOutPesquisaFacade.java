/*
 * Search of the checkout items, with the check made before deleting one.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.CheckOut;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CheckOutPesquisaFacade <Pojo extends CheckOut> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean estaSendoUtilizado(Pojo checkOut);

}
