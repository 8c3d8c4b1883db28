/*
 * Maintenance of the price lines of the operator statements.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ItemExtratoPriceFacade<Pojo extends ItemExtratoPrice> extends CadastroFacade<Pojo> {

	/**
	 * @return a linha de extrato com o id, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloId(Long id);

}
