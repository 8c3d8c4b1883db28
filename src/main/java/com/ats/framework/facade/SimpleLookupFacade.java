/*
 * Finds an entity by the key a user types in a lookup field (usually its code or id).
 */
package com.ats.framework.facade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SimpleLookupFacade<Pojo> {

	/**
	 * @return a entidade com a chave, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo lookupPorChave(String chave);

}
