/*
 * Facade of the stock start screens.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Adds a validation check and the undoing and redoing of movements to the generic cadastro
 * operations; InicioEstoqueAcertoFacade declares the same two movement methods, but this interface
 * does not extend it.
 */
public interface InicioEstoqueCadastroFacade<Pojo extends InicioEstoque> extends CadastroFacade<Pojo> {

	/**
	 * Read-only; the answer is a boxed Boolean.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean validaAlteracaoExclusao(Pojo pojo);

	/**
	 * Writes, so it runs in a REQUIRED transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void refazMovimentos(Pojo pojo);

	/**
	 * Writes, so it runs in a REQUIRED transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void desfazMovimentos(Pojo pojo);

}
