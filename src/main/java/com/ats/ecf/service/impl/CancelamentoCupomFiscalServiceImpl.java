/*
 * Cancels a fiscal coupon: it is marked cancelled and saved with the cancellation among the
 * actions of its history. The payments of the coupon are undone by the caller, payment by
 * payment, before the coupon itself is cancelled.
 */
package com.ats.ecf.service.impl;

import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.service.CancelamentoCupomFiscalService;
import com.ats.framework.exception.ConfigurationException;

import java.io.Serializable;

public class CancelamentoCupomFiscalServiceImpl<Pojo extends CupomFiscal> implements CancelamentoCupomFiscalService<Pojo>, Serializable {

	private static final long serialVersionUID = -1532713327620911532L;

	private CupomFiscalBO<Pojo> cupomFiscalBO;

	@Override
	public void cancela(Pojo cupom) {
		cupom.setCancelado(Boolean.TRUE);
		getCupomFiscalBO().salvaCancelado(cupom);
	}

	public CupomFiscalBO<Pojo> getCupomFiscalBO() {
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupons fiscais não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<Pojo> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}
}
