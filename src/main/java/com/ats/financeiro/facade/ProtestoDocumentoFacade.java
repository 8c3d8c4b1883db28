/*
 * Protest of a document and its withdrawal.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Not a maintenance facade: it offers only these two changes.
 */
public interface ProtestoDocumentoFacade<Pojo extends Documento> {

	/**
	 * Both operations are read-write with REQUIRED propagation, each running in the caller's
	 * transaction or a new one.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void protesta(Pojo documento);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void retirarProtesto(Pojo documento);
}
