/*
 * Declares the contract that turns a stock movement relation, given by id or as an object, into a
 * description of its origin document, and lets services be registered for each Class.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.framework.model.bo.BO;

import java.util.List;
import java.util.Map;

public interface RelacaoMovimentoEstoqueBO<Pojo extends RelacaoMovimentoEstoque> extends BO<Pojo> {

    DocumentoOrigemEstoque descreveDocumentoOrigem(Long relatedId);

    DocumentoOrigemEstoque descreveDocumentoOrigem(Pojo relacao);

    String descreveNumeroDocumentoOrigem(Long relacaoMovimentoEstoqueId);

    /**
     * Batch form of descreveNumeroDocumentoOrigem that returns one String per relation id, keyed
     * by that id.
     */
    Map<Long, String> retornaDocumentoOrigem(List<Long> relacaoMovimentoEstoqueIds);

    void registraServico(Class<?> classe, RelacaoMovimentoEstoqueService<Pojo, ?> serviceMovimentoEntrada);

}
