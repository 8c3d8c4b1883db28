/*
 * Billing of the closing of outgoing documents: payables, cash movements and the closing data.
 */
package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface EncerramentoDocumentoSaidaFaturamentoService {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void fatura(EncerramentoDocumentoSaida encerramento);
}
