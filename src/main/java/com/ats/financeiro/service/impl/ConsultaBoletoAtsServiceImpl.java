/*
 * Stand-in for the system supplier's billing server, from which the bills of the licence fees of
 * the branches would be fetched: no billing server is reached here, so no bill is fetched and the
 * bills already recorded (BoletoAts) stay as they are. ConcorrenciaConsultaBoletoAtsServiceImpl
 * runs it once per tenant at a time.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.service.ConsultaBoletoAtsService;
import com.ats.framework.model.util.TenantUtil;

import org.apache.log4j.Logger;

public class ConsultaBoletoAtsServiceImpl implements ConsultaBoletoAtsService {

	private static final Logger logger = Logger.getLogger(ConsultaBoletoAtsServiceImpl.class);

	@Override
	public void consultaBoletos() {
		logger.info("Consulta de boletos do fornecedor do sistema: nenhum servidor de cobrança é consultado (inquilino "
				+ TenantUtil.getTenantId() + ").");
	}
}
