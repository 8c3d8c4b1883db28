/*
 * Facade of the goods request screen.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SolicitacaoMercadoriasCadastroFacade<Pojo extends SolicitacaoRemessa> extends CadastroFacade<Pojo> {

	/**
	 * Throws a ValidationException when the request was made by an order.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaSolicitacaoVinculadaAPedido(Pojo pojo);

	/**
	 * Throws a ValidationException when the distribution centre already approved a line.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaSolicitacaoItensAprovados(Pojo pojo);

}
