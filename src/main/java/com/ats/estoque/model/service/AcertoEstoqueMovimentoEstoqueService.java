/*
 * Stock movement of the stock adjustment lines.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;

/**
 * Narrows RelacaoMovimentoEstoqueService to AcertoEstoque documents and AcertoEstoqueMovimento
 * relations, and adds no methods of its own.
 */
public interface AcertoEstoqueMovimentoEstoqueService<Pojo extends AcertoEstoqueMovimento, Documento extends AcertoEstoque> extends RelacaoMovimentoEstoqueService<Pojo, Documento> {


}
