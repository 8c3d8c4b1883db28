/*
 * Facade of the search of stock transfers.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Its methods take the base TransferenciaEstoque rather than Pojo, so any transfer can be passed
 * to them.
 */
public interface TransferenciaEstoquePesquisaFacade<Pojo extends TransferenciaEstoque, Filtro> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	/**
	 * The only writing method here, run in a REQUIRED transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void exclui(TransferenciaEstoque pojo);

	/**
	 * Void and read-only: it can refuse only by throwing.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void permiteAlterarOrigem(TransferenciaEstoque pojo);

	/**
	 * Returns a primitive boolean, so the caller never gets null.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean pertenteDespachoMercadoria(TransferenciaEstoque pojo);

	/**
	 * Void and read-only: it can refuse only by throwing.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(TransferenciaEstoque pojo);

}
