/*
 * Correction of the card data of receivables before the card reconciliation.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Adds to CadastroFacade a lookup and a change of a single receivable.
 */
public interface AjusteDocReceberCadastroFacade<Pojo extends DocumentoReceber> extends CadastroFacade<Pojo> {

	/**
	 * Takes a primitive long, so a null id cannot reach it. SUPPORTS runs it inside a transaction
	 * only when one is already open.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscarPorIdDoc(long idDocumento);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alterarDocumento(Pojo documento);
}
