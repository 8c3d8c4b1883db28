/*
 * Loads lazy properties (associations and collections) of entities that left the persistence
 * session, so a screen can read them.
 */
package com.ats.framework.service.lookup;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface FieldInitializationService<Pojo> {

	/**
	 * Carrega a propriedade (um nome ou um caminho como "pessoa.endereco") da entidade.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void inicializaPropriedade(Pojo pojo, String propriedade);

	/**
	 * Carrega cada uma das propriedades da entidade.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void inicializaPropriedades(Pojo pojo, String... propriedades);

}
