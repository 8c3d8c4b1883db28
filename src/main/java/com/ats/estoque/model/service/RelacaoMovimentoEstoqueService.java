/*
 * Moves the stock for a document line: gravaEstoque creates (or redoes) the stock movement
 * and its relation to the line, apagaEstoque removes them and recalculates the later balances.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface RelacaoMovimentoEstoqueService<Pojo extends RelacaoMovimentoEstoque, Documento> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo gravaEstoque(Documento documento);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void apagaEstoque(Documento documento);

}
