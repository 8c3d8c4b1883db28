/*
 * Saves the sales goals of a seller edited on the seller registration screen; each module that
 * keeps goals supplies one.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.auxiliar.MetaGeralAux;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface MetaGeralAuxFacade {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteraMetaGeralAux(MetaGeralAux meta);

}
