/*
 * Extends the generic DAO for stock-movement relations with a lookup of the document number tied
 * to one relation id.
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.framework.model.dao.DAO;

public interface RelacaoMovimentoEstoqueDAO<Pojo extends RelacaoMovimentoEstoque> extends DAO<Pojo, Long> {
	public String buscaNumeroDocumento(Long idRelacMovEstoque);
}
