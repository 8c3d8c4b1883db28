/*
 * Facade of the search of goods requests.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Repeats the two validations of SolicitacaoMercadoriasCadastroFacade next to the search
 * operations.
 */
public interface SolicitacaoMercadoriasConsultaFacade<Pojo extends SolicitacaoRemessa, Filtro> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	/**
	 * Void and read-only: it can report a problem only by throwing.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaSolicitacaoVinculadaAPedido(Pojo pojo);

	/**
	 * Void and read-only: it can report a problem only by throwing.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaSolicitacaoItensAprovados(Pojo pojo);

}
