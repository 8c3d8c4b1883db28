/*
 * Search screens whose rows are masters with their details (for example an order and its
 * items), listed page by page.
 */
package com.ats.framework.facade;

import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> extends PesquisaPaginavelFacade<MestreDetalhe<Mestre, Detalhe>, Filtro> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro);

}
