/*
 * Cancels a fiscal coupon that the point of sale reported as cancelled.
 */
package com.ats.ecf.service;

import com.ats.ecf.model.pojo.CupomFiscal;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CancelamentoCupomFiscalService<Pojo extends CupomFiscal> {

	/**
	 * Marca o cupom como cancelado e grava a ação no seu histórico.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancela(Pojo cupom);

}
