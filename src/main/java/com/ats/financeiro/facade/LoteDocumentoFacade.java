/*
 * Batch entry of documents.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface LoteDocumentoFacade<Pojo extends LoteDocumento> extends CadastroFacade<Pojo> {

	/**
	 * Whether the header of a batch already recorded still matches the documents generated for it.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean validaCabecalhoConsistente(Pojo lote);
}
