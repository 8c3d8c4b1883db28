/*
 * Cancellation of the closing (billing) of outgoing documents, of its sending only or complete with
 * the notes and the origin orders.
 */
package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method is writable with REQUIRED propagation, so a call made inside a running transaction
 * joins it, and a failure rolls back the caller's changes too.
 */
public interface EncerramentoDocumentoSaidaCancelamentoService {

	/**
	 * cancela and cancelaCompleto each come with and without excluirNotaManualFisicamente; the
	 * value the shorter overloads pass is left to the implementation.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancela(EncerramentoDocumentoSaida encerramento, boolean excluirNotaManualFisicamente);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancela(EncerramentoDocumentoSaida encerramento);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaEnvio(EncerramentoDocumentoSaida encerramento);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaCompleto(EncerramentoDocumentoSaida encerramento, boolean excluirNotaManualFisicamente);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaCompleto(EncerramentoDocumentoSaida encerramento);

	/**
	 * statusCancelamentoOS and idMotivoRecusa are plain Strings, so the interface sets no range of
	 * allowed values.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String statusCancelamentoOS, String idMotivoRecusa, boolean excluirNotaManualFisicamente);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaCompleto(EncerramentoDocumentoSaida encerramento, String statusCancelamentoOS, String idMotivoRecusa);
}
