/*
 * What the stock adjustment needs of the stock start: undoing and redoing its movements.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.InicioEstoque;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface InicioEstoqueAcertoFacade<Pojo extends InicioEstoque> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void refazMovimentos(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void desfazMovimentos(Pojo pojo);

}
