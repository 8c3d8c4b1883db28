/*
 * Finds the document behind a stock movement for the kardex screen.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.framework.model.pojo.Persistent;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoKardexFacade {

	/**
	 * The key is the id of the RelacaoMovimentoEstoque.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DocumentoOrigemEstoque<RelacaoMovimentoEstoque, Persistent> buscaDocumento(String chave);

}
