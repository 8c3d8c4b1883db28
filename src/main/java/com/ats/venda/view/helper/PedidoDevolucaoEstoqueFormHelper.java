/*
 * Form contract for stock returns: a document is processed for display, items are selected and
 * their returned quantity handled, and processaParaGravacao builds the PedidoDevolucaoEstoque to
 * save.
 */
package com.ats.venda.view.helper;

import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.auxiliar.EncerramentoCreditoParcelasDevolucaoAux;
import com.ats.venda.model.pojo.auxiliar.PedidoItemDevolucaoAux;

public interface PedidoDevolucaoEstoqueFormHelper<Pojo extends PedidoDevolucaoEstoque> extends LimpavelHelper {
    void processaParaExibicao(DoctoPedidoDevolucao docto);
    
    PedidoDevolucaoEstoque processaParaGravacao();
    
    void selecionaItem(PedidoItemDevolucaoAux pedidoItem);
    
    void trataTipoDevolucao();
    
    void trataQuantidadeItemDevolvido(PedidoItemDevolucaoAux itemSelecionado);

    /**
     * Builds the installment-closing auxiliary data from an already built return, such as the one
     * processaParaGravacao produces.
     */
    EncerramentoCreditoParcelasDevolucaoAux preparaEncerramentoPedidoDevolucao(PedidoDevolucaoEstoque pedidoDevolucao);
}
