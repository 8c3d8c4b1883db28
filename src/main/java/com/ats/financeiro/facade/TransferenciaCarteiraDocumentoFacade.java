/*
 * Transfer of a document to another bank and portfolio.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Bound to Documento or a subtype, with a single operation.
 */
public interface TransferenciaCarteiraDocumentoFacade<Pojo extends Documento> {

	/**
	 * Read-write with REQUIRED propagation; the bank and portfolio given are where the document
	 * goes.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void transfere(Pojo documento, Banco banco, Carteira carteira);
}
