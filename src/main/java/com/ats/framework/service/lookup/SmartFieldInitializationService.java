/*
 * Loads, in one call, the lazy properties configured for a kind of entity.
 */
package com.ats.framework.service.lookup;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SmartFieldInitializationService<Pojo> {

	/**
	 * Carrega as propriedades configuradas da entidade.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void inicializa(Pojo pojo);

}
