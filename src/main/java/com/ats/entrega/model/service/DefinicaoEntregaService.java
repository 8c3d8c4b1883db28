/*
 * Declares the delivery-definition operations: it checks whether order items drew stock reserved
 * at other branches, reloads and unwraps items, grades and units, validates delivery items, and
 * adjusts delivery types on the auxiliary rows a screen edits. Callers use it to decide and
 * validate how each item of an order is delivered or withdrawn.
 */
package com.ats.entrega.model.service;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.PedidoEntregaItemAux;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;
import java.util.Set;

public interface DefinicaoEntregaService {

    public Boolean utilizouEstoqueOutraFilial(PedidoItem pedidoItem);

    public Boolean utilizouEstoqueOutraFilial(DoctoPedidoDevolucao pedido);

    public Item getItem(PedidoItem pedidoItem);

    public Item recarrega(Item item);

    public RelacionamentoGrade recarrega(RelacionamentoGrade grade);

    public Unidade getUnidade(PedidoItem pedidoItem);

    public RelacionamentoGrade getGrade(PedidoItem pedidoItem);

    public boolean getDesabMulTpEntrega();

    public void validaDataPrevisao(List<PedidoEntregaItem> itens);

    public void validaEnderecoPessoa(List<PedidoEntregaItem> itens);

    public void validaTipoEntrega(List<PedidoEntregaItem> itens);

    /**
     * In the shown implementation, item is the row whose delivery type was just chosen and itens
     * are the rows that type may be copied to.
     */
    public void verificaTipoEntrega(PedidoEntregaItemAux item, List<PedidoEntregaItemAux> itens);

    public void verificaEstoqueOutraFilial(DoctoPedidoDevolucao pedido, List<PedidoEntregaItemAux> itens);

    public PedidoEntrega buscaPeloPedido(DoctoPedidoDevolucao pedido);

    public List<Long> retornaIdsItensContidosEmMontagem(PedidoEntrega pedidoEntrega);
    
    public String criaChave(boolean limita, Set<Long> ids);
}
