/*
 * Tells whether records sent to the point of sale were changed or deleted after they were created.
 */
package com.ats.auditoria.service;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AlteracaoManualService {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	AlteracaoManual situacao(Object[] objetos);

}
