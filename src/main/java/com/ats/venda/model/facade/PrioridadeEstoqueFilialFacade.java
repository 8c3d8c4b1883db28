/*
 * Maintenance of the stock priority among branches used by the order screen.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PrioridadeEstoqueFilialFacade<Pojo extends PrioridadeEstoqueFilial> extends CadastroFacade<Pojo> {

	/**
	 * Inclui ou altera a prioridade de estoque entre filiais.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salva(Pojo prioridade);

}
