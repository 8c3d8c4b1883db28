/*
 * Combines the devolution and display contracts for TransferenciaEmissaoNF and adds two lookups
 * that return concrete lists, by one TransferenciaEstoque or by a collection of ids.
 */
package com.ats.venda.model.bo;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.venda.model.pojo.TransferenciaEmissaoNF;

import java.util.Collection;
import java.util.List;

public interface TransferenciaEmissaoNfBO<Pojo extends TransferenciaEmissaoNF>
        extends DoctoPedidoDevolucaoBO<Pojo>, ExibicaoBO<Pojo> {
    List<TransferenciaEmissaoNF> buscaNotasPorTransferencia(TransferenciaEstoque estoque);
    List<TransferenciaEmissaoNF> buscaNotasPorTransferencia(Collection<Long> ids);
}
