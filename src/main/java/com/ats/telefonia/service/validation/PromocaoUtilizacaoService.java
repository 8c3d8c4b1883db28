/*
 * Tells whether a telephony promotion was used by a sale, so that it is not deleted.
 */
package com.ats.telefonia.service.validation;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PromocaoUtilizacaoService {

	/**
	 * @return se algum item vendido usa a promoção do id informado
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean possuiPromocao(Long id);

}
