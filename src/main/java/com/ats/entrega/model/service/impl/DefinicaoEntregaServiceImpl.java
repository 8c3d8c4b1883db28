/*
 * Applies the delivery-definition rules on top of injected business objects. It finds order items
 * backed by reservations at other branches and forces delivery when that stock is involved. When
 * the branch parameter disables multiple types, it spreads one chosen delivery type across rows,
 * and it reloads or unwraps persistent entities before they are read. Validation and lookups go
 * straight to PedidoEntregaBO. Every dependency comes in through a setter, and its getter throws
 * ConfigurationException when it was never set, so the wiring must be complete before any method
 * runs.
 */
package com.ats.entrega.model.service.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.entrega.config.ParametroPorFilialEntregas;
import com.ats.entrega.model.bo.PedidoEntregaBO;
import com.ats.entrega.model.service.DefinicaoEntregaService;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.PedidoEntregaItemAux;
import com.ats.entregapojo.model.pojo.enumeration.TipoEntrega;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;
import java.util.Set;

public class DefinicaoEntregaServiceImpl implements DefinicaoEntregaService {

    private ItemBO<Item> itemBO;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private PedidoBO<Pedido> pedidoBO;
    private ParametroPorFilialEntregas parametroPorFilialEntregas;
    private AcessoService<Permissao> acessoService;
    private PedidoEntregaBO<PedidoEntrega> pedidoEntregaBO;

    @Override
    public Boolean utilizouEstoqueOutraFilial(DoctoPedidoDevolucao pedido) {
        boolean retorno = false;
        // Unwraps only when the order is a proxy, so a plain instance passes through unchanged; a
        // null order or one without items yields false.
        pedido = (DoctoPedidoDevolucao) (PersistentUtil.isProxy(pedido) ? deproxy(pedido, DoctoPedidoDevolucao.class) : pedido);
        if (pedido == null || NullUtil.isEmpty(pedido.getItens())) {
            return retorno;
        }
        // Stops at the first item with reservations at other branches; for example, item A with
        // none and item B with one give true once B is checked.
        for (PedidoItem pedidoItem : NullUtil.setNotNull(pedido.getItens())) {
            if (utilizouEstoqueOutraFilial(pedidoItem)) {
                retorno = true;
                break;
            }
        }
        return retorno;
    }

    @Override
    public Boolean utilizouEstoqueOutraFilial(PedidoItem pedidoItem) {
        boolean retorno = false;
        if (pedidoItem != null) {
            // Unwraps first so the reservation collection is read from the real entity; the result
            // is true only when that collection is non-empty.
            pedidoItem = PersistentUtil.deproxy(pedidoItem, PedidoItem.class);
            retorno = pedidoItem != null && !NullUtil.isEmpty(pedidoItem.getReservasOutrasFiliais()) && NullUtil.setNotNull(pedidoItem.getReservasOutrasFiliais()).size() > 0;
        }
        return retorno;
    }

    @Override
    public boolean getDesabMulTpEntrega() {
        // Reads the per-branch flag for the branch of the current access session;
        // NullUtil.booleanNotNull normalises an unset value before it is returned as a primitive.
        return NullUtil.booleanNotNull(getParametroPorFilialEntregas().getDesabMulTpEntrega(getAcessoService().getFilial()));
    }

    @Override
    public void validaDataPrevisao(List<PedidoEntregaItem> itens) {
        getPedidoEntregaBO().validaDataPrevisao(NullUtil.listNotNull(itens));
    }

    @Override
    public void validaEnderecoPessoa(List<PedidoEntregaItem> itens) {
        getPedidoEntregaBO().validaEnderecoPessoa(NullUtil.listNotNull(itens));
    }

    @Override
    public void validaTipoEntrega(List<PedidoEntregaItem> itens) {
        getPedidoEntregaBO().validaTipoEntrega(itens);
    }

    @Override
    public Item getItem(PedidoItem pedidoItem) {
        Item item = pedidoItem.getItem();
        // The item is reloaded through ItemBO and then unwrapped, so callers get fresh, non-proxy
        // data.
        item = recarrega(item);
        return item;
    }

    @Override
    public RelacionamentoGrade getGrade(PedidoItem pedidoItem) {
        // Unlike getItem, the grade is only unwrapped here, not reloaded.
        RelacionamentoGrade grade = getGrade(pedidoItem.getGrade());
        return grade;
    }

    @Override
    public Unidade getUnidade(PedidoItem pedidoItem) {
        // The item is reloaded before the check even when the order item carries its own unit;
        // that unit wins, otherwise the unit of the item's own unit record is used.
        Item item = getItem(pedidoItem);
        Unidade unidade = pedidoItem.getUnidade() != null ? pedidoItem.getUnidade() : item.getUnidade().getUnidade();
        unidade = getUnidade(unidade);
        return unidade;
    }

    @Override
    public Item recarrega(Item item) {
        item = getItemBO().recarrega(item);
        item = deproxy(item, Item.class);
        return item;
    }

    @Override
    public RelacionamentoGrade recarrega(RelacionamentoGrade grade) {
        grade = getRelacionamentoGradeBO().recarrega(grade);
        grade = deproxy(grade, RelacionamentoGrade.class);
        return grade;
    }

    @Override
    public void verificaTipoEntrega(PedidoEntregaItemAux item, List<PedidoEntregaItemAux> itens) {
        processaTiposEntrega(item, itens);
    }

    @Override
    public void verificaEstoqueOutraFilial(DoctoPedidoDevolucao pedido, List<PedidoEntregaItemAux> itens) {
        // Both flags are computed up front; the order-level check only matters when multiple
        // delivery types are disabled.
        boolean desabMulTpEntrega = NullUtil.booleanNotNull(getDesabMulTpEntrega());
        boolean utilizouEstoqueOutraFilial = NullUtil.booleanNotNull(utilizouEstoqueOutraFilial(pedido));
        itens = NullUtil.listNotNull(itens);

        // With multiple types allowed, each row is judged alone: a row becomes ENTREGAR as soon as
        // one of its order items has reservations at other branches, and the inner break skips the
        // rest of that row's items.
        if (desabMulTpEntrega == false) {
            for (PedidoEntregaItemAux itemAux : NullUtil.listNotNull(itens)) {
                for (PedidoItem pedidoItem : NullUtil.setNotNull(itemAux.getPedidoEntregaItem().getItensPedido())) {
                    if (utilizouEstoqueOutraFilial(pedidoItem)) {
                        itemAux.getPedidoEntregaItem().setTipoEntrega(TipoEntrega.ENTREGAR);
                        itemAux.setTipoEntregaHidden(TipoEntrega.ENTREGAR);
                        break;
                    }
                }
            }
        } else if (utilizouEstoqueOutraFilial == true) {
            // Reached only with multiple types disabled: one item using other-branch stock
            // anywhere in the order forces every row to ENTREGAR, keeping all rows on one type; if
            // none does, rows are left as they are.
            for (PedidoEntregaItemAux itemAux : NullUtil.listNotNull(itens)) {
                itemAux.getPedidoEntregaItem().setTipoEntrega(TipoEntrega.ENTREGAR);
                itemAux.setTipoEntregaHidden(TipoEntrega.ENTREGAR);
            }
        }
    }

    @Override
    public PedidoEntrega buscaPeloPedido(DoctoPedidoDevolucao pedido) {
        return getPedidoEntregaBO().buscaPeloPedido(pedido);
    }

    @Override
    public List<Long> retornaIdsItensContidosEmMontagem(PedidoEntrega pedidoEntrega) {
        return getPedidoEntregaBO().retornaIdsItensContidosEmMontagem(pedidoEntrega);
    }

    @Override
    public String criaChave(boolean limita, Set<Long> ids) {
        // Ids are joined in the set's iteration order, each followed by an underscore, so ids 3
        // and 7 give 3_7_.
        ids = NullUtil.setNotNull(ids);
        StringBuilder chave = new StringBuilder();

        for (Long id : ids) {
            chave.append(id).append("_");
        }

        // With limita, the built string and its length minus one (3 for 3_7_) go to
        // StringUtil.limitaTamanho; without it the trailing underscore stays.
        return limita ? StringUtil.limitaTamanho(chave.toString(), chave.toString().length() - 1) : chave.toString();
    }

    /**
     * Copies the delivery type of the edited row to every row not yet withdrawn, but only when the
     * branch disables multiple delivery types; otherwise rows keep their own types.
     */
    private void processaTiposEntrega(PedidoEntregaItemAux item, List<PedidoEntregaItemAux> itens) {
        if (getDesabMulTpEntrega() == false) {
            return;
        }

        itens = NullUtil.listNotNull(itens);

        for (PedidoEntregaItemAux itemAux : itens) {
            PedidoEntregaItem pedidoEntregaItem = itemAux.getPedidoEntregaItem();

            // Rows marked retirado keep their type, and if the edited row has no delivery item
            // nothing changes. The edited row itself is included when it is in the list.
            if (pedidoEntregaItem != null && item.getPedidoEntregaItem() != null && NullUtil.booleanNotNull(pedidoEntregaItem.getRetirado()) == false) {
                pedidoEntregaItem.setTipoEntrega(item.getPedidoEntregaItem().getTipoEntrega());
                itemAux.setTipoEntregaHidden(item.getPedidoEntregaItem().getTipoEntrega());

                // A row switched to withdrawal gets today's date as its forecast date.
                if (pedidoEntregaItem.getTipoEntrega() == TipoEntrega.RETIRAR) {
                    pedidoEntregaItem.setDataPrevisao(DateUtil.getDataAtual());
                }
            }
        }
    }

    private RelacionamentoGrade getGrade(RelacionamentoGrade grade) {
        grade = deproxy(grade, RelacionamentoGrade.class);
        return grade;
    }

    private Unidade getUnidade(Unidade unidade) {
        unidade = deproxy(unidade, Unidade.class);
        return unidade;
    }

    /**
     * Unchecked cast of PersistentUtil.deproxy, so the target type is inferred at each call site
     * and a mismatch shows up only when the value is used.
     */
    private <T> T deproxy(Object obj, Class classe) {
        return (T) PersistentUtil.deproxy(obj, classe);
    }

    /**
     * Fails fast with ConfigurationException when the setter was never called; the other getters
     * below follow the same rule.
     */
    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de item não configurado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de relacionamento de grade não configurado.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public PedidoBO<Pedido> getPedidoBO() {
        if (pedidoBO == null) {
            throw new ConfigurationException("BO de pedido não configurado.");
        }
        return pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    public ParametroPorFilialEntregas getParametroPorFilialEntregas() {
        if (parametroPorFilialEntregas == null) {
            throw new ConfigurationException("Service de parametroPorFilialEntregas não configurado.");
        }
        return parametroPorFilialEntregas;
    }

    public void setParametroPorFilialEntregas(ParametroPorFilialEntregas parametroPorFilialEntregas) {
        this.parametroPorFilialEntregas = parametroPorFilialEntregas;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("AcessoService não configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public PedidoEntregaBO<PedidoEntrega> getPedidoEntregaBO() {
        if (pedidoEntregaBO == null) {
            throw new ConfigurationException("BO do pedido de entrega não configurado.");
        }
        return pedidoEntregaBO;
    }

    public void setPedidoEntregaBO(PedidoEntregaBO<PedidoEntrega> pedidoEntregaBO) {
        this.pedidoEntregaBO = pedidoEntregaBO;
    }
}
