/*
 * Compares the items handed back in an exchange with the items of the original order, one entry
 * per item, grade relationship and serial. comparaItens first adds the exchanged items into a map,
 * then the order items, then computes a unit price for the order side and asks PedidoBO how much
 * of each entry was already exchanged. Keys come from a cglib KeyFactory, so equal
 * item/grade/serial triples merge into one ComparacaoItemTrocado. The three BOs are injected
 * through setters, and their getters throw ConfigurationException when a setter was never called.
 * Lazy proxies are reloaded through ItemBO and RelacionamentoGradeBO before they are used.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.consulta.troca.ComparacaoItemTrocado;
import com.ats.venda.model.pojo.consulta.troca.UtilizacaoItemTroca;
import com.ats.venda.service.validation.ComparacaoItemTrocadoService;
import com.sun.faces.config.ConfigurationException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

import org.apache.log4j.Logger;

public class ComparacaoItemTrocadoServiceImpl implements ComparacaoItemTrocadoService {

    private static final Logger logger = Logger.getLogger(ComparacaoItemTrocadoServiceImpl.class);

    /**
     * Built on first use by getChaveFactory and reused for every key after that.
     */
    private FactoryChaveComparacaoItemTrocado chaveFactory;

    private PedidoBO<Pedido> pedidoBO;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private ItemBO<Item> itemBO;

    @Override
    public Collection<ComparacaoItemTrocado> comparaItens(PagamentoPedidoTroca troca) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em comparaItens(").append(troca).append(")").toString());
        }
        Pedido pedidoTrocado = troca.getPedidoTroca();
        Collection<ItemTrocado> itensTrocados = troca.getItens();
        return comparaItens(pedidoTrocado, itensTrocados);
    }

    @Override
    public Collection<ComparacaoItemTrocado> comparaItens(Pedido pedidoTrocado, Collection<ItemTrocado> itensTrocados) {
        // Exchanged items are mapped before order items, so an entry may hold only the exchange
        // side, only the order side, or both.
        Map<Object, ComparacaoItemTrocado> mapa = new HashMap<Object, ComparacaoItemTrocado>();
        // mapeia itens
        mapeiaItensTroca(mapa, itensTrocados);
        // With no original order, only the exchanged items are mapped, and mapeiaItensAproveitados
        // then sets every used quantity to zero.
        if (pedidoTrocado != null) {
            mapeiaItensPedido(mapa, pedidoTrocado.getItens());
        }

        mapeiaItensAproveitados(mapa, pedidoTrocado, itensTrocados);
        return mapa.values();
    }

    private void mapeiaItensAproveitados(Map<Object, ComparacaoItemTrocado> mapa, Pedido pedidoTrocado,
        Collection<ItemTrocado> itensTrocados) {
        PersistentUtil.coletaIds(itensTrocados);

        for (ComparacaoItemTrocado cit : mapa.values()) {
            if (pedidoTrocado == null) {
                cit.setQuantidadeAproveitada(0d);
            } else {

                // For each entry, asks PedidoBO for the quantity of this item, grade and serial
                // already exchanged from the order, passing the current exchanged items as well.
                UtilizacaoItemTroca quantidadeTrocada = getPedidoBO().quantidadeTrocada(pedidoTrocado, cit.getItem(),
                    cit.getRelacionamentoGrade(), cit.getSerial(), itensTrocados);
                cit.setQuantidadeAproveitada(quantidadeTrocada.getQuantidade());
            }
        }
    }

    private void mapeiaItensPedido(Map<Object, ComparacaoItemTrocado> mapa, Collection<PedidoItem> itens) {
        for (PedidoItem item : itens) {
            // An item with serials gives one entry per serial, each counted as a single unit by
            // mapeiaItemPedido. Items without serials are keyed under the empty string.
            if (!NullUtil.isEmpty(item.getSeriaisPedido())) {
                for (SerialPedido serial : item.getSeriaisPedido()) {
                    Object chave = criaChave(item, serial.getSerial());
                    mapeiaItemPedido(mapa, chave, item, serial.getSerial());
                }
            } else {
                Object chave = criaChave(item, "");
                mapeiaItemPedido(mapa, chave, item, "");
            }
        }
        for (ComparacaoItemTrocado trocado : mapa.values()) {
            // Only entries reached by the order side have a non-null total, and a zero quantity is
            // skipped to avoid dividing by zero, e.g. total 30.0 over quantity 3 gives a unit
            // price of 10.0.
            if ((trocado.getTotalItemPedido() != null) && (NullUtil.doubleNotNull(trocado.getQuantidadePedido()) != 0d)) {
                trocado.setValorUnitarioPedido(trocado.getTotalItemPedido() / trocado.getQuantidadePedido());
            }
        }
    }

    private void mapeiaItensTroca(Map<Object, ComparacaoItemTrocado> mapa, Collection<ItemTrocado> itens) {
        for (ItemTrocado item : itens) {
            Object chave = criaChave(item);
            String serial = NullUtil.stringNotNull(item.getSerial()).trim();
            mapeiaItemTrocado(mapa, chave, item, serial);
        }
    }

    protected void mapeiaItemPedido(Map<Object, ComparacaoItemTrocado> mapa, Object chave, PedidoItem item,
        String serial) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em mapeiaItemPedido(").append(mapa).append(", ").append(chave)
                .append(", ").append(item).append(", ").append(serial).append(")").toString());
        }
        ComparacaoItemTrocado comp = buscaComparacao(mapa, chave, item.getItem(), item.getGrade(), serial);
        // The entry may have been created by the exchange side with the order fields still null,
        // so they start at zero before accumulating.
        if (comp.getQuantidadePedido() == null) {
            comp.setQuantidadePedido(0d);
        }
        if (comp.getTotalItemPedido() == null) {
            comp.setTotalItemPedido(0d);
        }
        if (comp.getItensPedido() == null) {
            comp.setItensPedido(new HashSet<PedidoItem>());
        }
        double quantidade = NullUtil.doubleNotNull(item.getQuantidade());
        double totalItem = NullUtil.doubleNotNull(item.getTotalItemRateado());
        // Each serial stands for one unit, so the item's prorated total is split evenly, e.g.
        // quantity 3, total 90.0 and three serials give three entries of quantity 1 and total 30.0
        // each.
        if (!NullUtil.isEmpty(serial)) {
            totalItem = totalItem / quantidade;
            quantidade = 1d;
        }
        comp.setQuantidadePedido(comp.getQuantidadePedido() + quantidade);
        comp.setTotalItemPedido(comp.getTotalItemPedido() + totalItem);
        comp.getItensPedido().add(item);
    }

    protected void mapeiaItemTrocado(Map<Object, ComparacaoItemTrocado> mapa, Object chave, ItemTrocado item,
        String serial) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em mapeiaItemTrocado(").append(mapa).append(", ").append(chave)
                .append(", ").append(item).append(", ").append(serial).append(")").toString());
        }
        // Exchanged items read the grade through getRelacionamentoGrade, while order items use
        // getGrade.
        ComparacaoItemTrocado comp = buscaComparacao(mapa, chave, item.getItem(), item.getRelacionamentoGrade(), serial);
        if (comp.getQuantidadeTroca() == null) {
            comp.setQuantidadeTroca(0d);
        }
        if (comp.getTotalItemTroca() == null) {
            comp.setTotalItemTroca(0d);
        }
        if (comp.getItensTroca() == null) {
            comp.setItensTroca(new HashSet<ItemTrocado>());
        }
        double quantidade = NullUtil.doubleNotNull(item.getQuantidade());
        double totalItem = NullUtil.doubleNotNull(item.getTotalItem());
        // Same per-unit rule as the order side, e.g. quantity 2 and total 40.0 with a serial add
        // quantity 1 and total 20.0.
        if (!NullUtil.isEmpty(serial)) {
            totalItem = totalItem / quantidade;
            quantidade = 1d;
        }
        comp.setQuantidadeTroca(comp.getQuantidadeTroca() + quantidade);
        comp.setTotalItemTroca(comp.getTotalItemTroca() + totalItem);
        comp.getItensTroca().add(item);
    }

    protected ComparacaoItemTrocado buscaComparacao(Map<Object, ComparacaoItemTrocado> mapa, Object chave, Item item,
        RelacionamentoGrade grade, String serial) {
        // A proxied item is reloaded so the comparison holds the loaded entity instead of the
        // proxy.
        if (PersistentUtil.isProxy(item)) {
            item = getItemBO().recarrega(item);
        }
        // Item, grade and serial are set only when the entry is created. Later calls with the same
        // key return it unchanged, so the first caller's values stay, and exchanged items are
        // mapped first.
        ComparacaoItemTrocado comp = mapa.get(chave);
        if (comp == null) {
            comp = new ComparacaoItemTrocado();
            comp.setItem(item);
            // Only a grade with a positive id is looked up again, and its grades collection is
            // forced to load. A null grade or one with no id is stored as is.
            if ((grade != null) && (NullUtil.longNotNull(grade.getId()) > 0l)) {
                grade = getRelacionamentoGradeBO().busca(grade);
                PersistentUtil.inicializa(grade.getGrades());
            }
            comp.setRelacionamentoGrade(grade);
            comp.setSerial(serial);
            mapa.put(chave, comp);
        }
        return comp;
    }

    /**
     * Reloads only when PersistentUtil does not treat the grade as null. Otherwise the argument is
     * returned unchanged.
     */
    private RelacionamentoGrade recarregaGrade(RelacionamentoGrade grade) {
        if (isNotNull(grade)) {
            grade = getRelacionamentoGradeBO().recarrega(grade);
        }
        return grade;
    }

    public Item recarregaItem(Item item) {
        if (isNotNull(item)) {
            item = getItemBO().recarrega(item);
        }
        return item;
    }

    private boolean isNotNull(Persistent persistent) {
        return !PersistentUtil.isNull(persistent);
    }

    /**
     * The key uses the item and grade exactly as the exchanged item returns them, along with its
     * serial trimmed, a null serial becoming the empty string.
     */
    protected Object criaChave(ItemTrocado itemTrocado) {
        return getChaveFactory().newInstance(itemTrocado.getItem(), itemTrocado.getRelacionamentoGrade(),
            NullUtil.stringNotNull(itemTrocado.getSerial()).trim());
    }

    /**
     * Proxies are reloaded before the key is built, so the key holds the same loaded entities that
     * buscaComparacao stores.
     */
    protected Object criaChave(PedidoItem pedidoItem, String serial) {
        Item item = pedidoItem.getItem();
        RelacionamentoGrade relGrade = pedidoItem.getGrade();
        if (PersistentUtil.isProxy(item)) {
            item = recarregaItem(item);
        }
        if (PersistentUtil.isProxy(relGrade)) {
            relGrade = recarregaGrade(relGrade);
        }
        return getChaveFactory().newInstance(item, relGrade, serial);
    }

    /**
     * cglib's KeyFactory generates a class for the interface. Its newInstance returns a key whose
     * equals and hashCode cover all three arguments.
     */
    private FactoryChaveComparacaoItemTrocado getChaveFactory() {
        if (chaveFactory == null) {
            chaveFactory = (FactoryChaveComparacaoItemTrocado) KeyFactory
                .create(FactoryChaveComparacaoItemTrocado.class);
        }
        return chaveFactory;
    }

    /**
     * Fails with ConfigurationException when setPedidoBO was not called before comparaItens.
     */
    public PedidoBO<Pedido> getPedidoBO() {
        if (pedidoBO == null) {
            throw new ConfigurationException("BO de pedido não informado.");
        }
        return pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    /**
     * Fails with ConfigurationException when no BO was injected. It is needed whenever a grade
     * with a positive id or a proxied grade is met.
     */
    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("O bo de relacionamento de grades não foi configurado corretamente");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    /**
     * Fails with ConfigurationException when no BO was injected. It is needed to reload proxied
     * items.
     */
    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de itens não informado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    /**
     * KeyFactory needs an interface with a single newInstance method. The order of its parameters
     * sets the order of the key's parts.
     */
    protected interface FactoryChaveComparacaoItemTrocado {
        public Object newInstance(Item item, RelacionamentoGrade grade, String serial);
    }
}
