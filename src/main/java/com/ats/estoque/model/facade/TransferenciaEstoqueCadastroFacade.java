/*
 * Facade of the stock transfer screen.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Adds origin confirmation and two checks to the generic cadastro operations.
 */
public interface TransferenciaEstoqueCadastroFacade<Pojo extends TransferenciaEstoque> extends CadastroFacade<Pojo> {

	/**
	 * Writes, so it runs in a REQUIRED transaction, and returns a Pojo.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo confirmarOrigem(Pojo pojo);

	/**
	 * Void and read-only: it can refuse only by throwing.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void permiteAlterarOrigem(Pojo pojo);

	/**
	 * Void and read-only: it can refuse only by throwing, here for transfers tied to a goods
	 * dispatch.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(Pojo pojo);

}
