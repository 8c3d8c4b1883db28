/*
 * What a maintenance screen (or a web service) calls to keep an entity: insert, update, delete,
 * lookups, and preparing a blank or copied entity for the form. Writes run in one transaction;
 * failures come back as FacadeException carrying the messages for the user. The search text of
 * the screen can be kept per user through the inherited FiltroPreservadoFacade.
 *
 * @param <Pojo> entidade mantida
 */
package com.ats.framework.facade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CadastroFacade<Pojo> extends FiltroPreservadoFacade {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void inclui(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void altera(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void exclui(Pojo pojo);

	/**
	 * @return a entidade gravada com o id do objeto, pronta para exibição, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo busca(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaTodos();

	/**
	 * Prepara a entidade para um novo registro (uma instância nova quando null).
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo limpa(Pojo pojo);

	/**
	 * Carrega a propriedade preguiçosa da entidade.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void inicializaPropriedade(Pojo pojo, String propriedade);

	/**
	 * Preenche os valores padrão da entidade.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo preencheDefaults(Pojo pojo);

}
