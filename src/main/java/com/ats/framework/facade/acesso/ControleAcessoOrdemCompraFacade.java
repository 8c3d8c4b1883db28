/*
 * Configuration screen of the purchase-order access rules: saves the users allowed to change and
 * to open or close purchase orders.
 */
package com.ats.framework.facade.acesso;

import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ControleAcessoOrdemCompraFacade<Pojo extends ControleAcessoOrdemCompra> {

	/**
	 * Grava as regras de acesso (inclui ou altera o registro).
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void atualizaParametros(Pojo controle);

}
