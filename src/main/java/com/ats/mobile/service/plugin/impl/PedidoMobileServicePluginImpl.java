/*
 * Converts sales orders between the server Pedido model and the PedidoMobile sync entity in both
 * directions, and checks stock for items sent from a device. parseMobile flattens an order into
 * ids and plain values, sorting each closing payment by its subtype into one of four lists.
 * parsePojo only builds new orders: it fills defaults from the PedidoBO, then copies the header,
 * items and payments. parsePedidoItem is shared by the order import and the stock check, and both
 * rely on the PedidoItemValidationService; card payments also need the
 * PagamentoFinanciamentoService. Both services are set through setters, and their getters throw
 * ConfigurationException while unset.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.service.PagamentoFinanciamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.mobile.model.sync.entity.pedido.PagamentoPedidoCartaoMobile;
import com.ats.mobile.model.sync.entity.pedido.PagamentoPedidoDepositoMobile;
import com.ats.mobile.model.sync.entity.pedido.PagamentoPedidoMobile;
import com.ats.mobile.model.sync.entity.pedido.PagamentoPedidoReceberMobile;
import com.ats.mobile.model.sync.entity.pedido.PedidoItemMobile;
import com.ats.mobile.model.sync.entity.pedido.PedidoItemSerialMobile;
import com.ats.mobile.model.sync.entity.pedido.PedidoMobile;
import com.ats.mobile.service.plugin.PedidoMobileServicePlugin;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.service.validation.PedidoItemValidationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PedidoMobileServicePluginImpl<Entity extends PedidoMobile> extends AbstractEntityMobileServicePluginImpl<Pedido, Entity> implements PedidoMobileServicePlugin<Entity> {

    /**
     * Injected through the setter and read only through getPagamentoFinanciamentoService, which
     * throws while it is null.
     */
    private PagamentoFinanciamentoService<Financiamento> pagamentoFinanciamentoService;
    /**
     * Injected through the setter and read only through getPedidoItemValidationService, which
     * throws while it is null.
     */
    private PedidoItemValidationService<PedidoItem> pedidoItemValidationService;

    @Override
    protected Entity parseMobile(Pedido pojo) {
        if (pojo == null) {
            return null;
        }
        // Created as a plain PedidoMobile and cast to the type parameter.
        Entity mobile = (Entity) new PedidoMobile();

        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        // References travel only as ids through PersistentUtil.nullOrId, so the device receives no
        // nested objects.
        mobile.setCliente(PersistentUtil.nullOrId(pojo.getPessoa()));
        mobile.setVendedor(PersistentUtil.nullOrId(pojo.getVendedor()));
        mobile.setData(pojo.getDataPedido());
        mobile.setCodigoPedido(pojo.getCodigoPedido());
        mobile.setNumeroDAV(pojo.getNumeroDAV());

        mobile.setDescontoPerc(pojo.getDescontoPerc());
        mobile.setDescontoValor(pojo.getDescontoValor());
        // When the order has no observation object, the mobile observation stays unset rather than
        // becoming an empty string.
        if (pojo.getObservacao() != null) {
            mobile.setObservacao(pojo.getObservacao().getObservacao());
        }

        mobile.setItens(new ArrayList<>());
        // Items come from a set, so their position in the mobile list follows that set's iteration
        // order.
        for (PedidoItem pedI : NullUtil.setNotNull(pojo.getItens())) {
            PedidoItemMobile mobI = new PedidoItemMobile();
            mobI.setId(pedI.getId());
            mobI.setItem(PersistentUtil.nullOrId(pedI.getItem()));
            mobI.setGrade(PersistentUtil.nullOrId(pedI.getGrade()));
            mobI.setQuantidade(pedI.getQuantidade());
            mobI.setUnidade(PersistentUtil.nullOrId(pedI.getUnidade()));
            mobI.setPreco(pedI.getPreco());
            mobI.setTotalItem(pedI.getTotalItem());
            mobI.setDescontoValor(pedI.getDescontoValor());
            mobI.setDescontoPerc(pedI.getDescontoPerc());
            mobI.setTabelaPrecoItem(PersistentUtil.nullOrId(pedI.getTabelaPrecoItem()));
            mobI.setSeriais(new ArrayList<>());
            for (SerialPedido ser : NullUtil.collectionNotNull(pedI.getSeriaisPedido())) {
                PedidoItemSerialMobile mobS = new PedidoItemSerialMobile();
                mobS.setId(ser.getId());
                mobS.setSerial(ser.getSerial());
                mobI.getSeriais().add(mobS);
            }
            // The mobile order holds a single delivery date taken from its items; with several
            // items, the value kept is the one from the last item iterated.
            mobile.setDataEntrega(pedI.getDataEntrega());
            mobile.getItens().add(mobI);
        }

        // These defaults are set before the closing is read, so an order without an
        // EncerramentoPedido still gives the device gerarCredito false and four empty payment
        // lists, never null ones.
        mobile.setGerarCredito(false);
        mobile.setPagamentosDinheiro(new ArrayList<>());
        mobile.setPagamentosCartao(new ArrayList<>());
        mobile.setPagamentosReceber(new ArrayList<>());
        mobile.setPagamentosDeposito(new ArrayList<>());

        if (pojo.getEncerramento() != null) {
            mobile.setGerarCredito(NullUtil.booleanNotNull(pojo.getEncerramento().getGeraCredito()));

            // Each payment goes to the list for its subtype. A card payment keeps only the plan id
            // of its financing, and a receivable keeps only the payment condition id.
            for (FormaPagamentoPedido pag : NullUtil.setNotNull(pojo.getEncerramento().getFormasPagamento())) {
                if (pag instanceof PagamentoPedidoCartao) {
                    PagamentoPedidoCartao cartao = (PagamentoPedidoCartao) pag;
                    PagamentoPedidoCartaoMobile mobP = new PagamentoPedidoCartaoMobile();
                    mobP.setId(pag.getId());
                    mobP.setValor(pag.getValor());
                    mobP.setPlanoFinanceira(PersistentUtil.nullOrId(cartao.getFinanciamento().getPlano()));
                    mobile.getPagamentosCartao().add(mobP);

                } else if (pag instanceof PagamentoPedidoReceber) {
                    PagamentoPedidoReceber receber = (PagamentoPedidoReceber) pag;
                    PagamentoPedidoReceberMobile mobP = new PagamentoPedidoReceberMobile();
                    mobP.setId(pag.getId());
                    mobP.setValor(pag.getValor());
                    mobP.setCondicaoPagamento(PersistentUtil.nullOrId(receber.getPagamento().getCondicaoPagamento()));
                    mobile.getPagamentosReceber().add(mobP);

                } else if (pag instanceof PagamentoPedidoDinheiro) {
                    PagamentoPedidoMobile mobP = new PagamentoPedidoMobile();
                    mobP.setId(pag.getId());
                    mobP.setValor(pag.getValor());
                    mobile.getPagamentosDinheiro().add(mobP);

                } else if (pag instanceof PagamentoPedidoDeposito) {
                    PagamentoPedidoDeposito deposito = (PagamentoPedidoDeposito) pag;
                    PagamentoPedidoDepositoMobile mobP = new PagamentoPedidoDepositoMobile();
                    mobP.setId(pag.getId());
                    mobP.setContaBancaria(PersistentUtil.nullOrId(deposito.getContaBancaria()));
                    mobP.setHistorico(deposito.getHistorico());
                    mobP.setNumeroDocumento(deposito.getNumeroDocumento());
                    mobP.setValor(pag.getValor());
                    mobile.getPagamentosDeposito().add(mobP);

                } else {
                    // Any other FormaPagamentoPedido subtype aborts the whole conversion instead
                    // of being skipped.
                    throw new UnsupportedOperationException("Forma de pagamento não suportada");
                }
            }
        }

        return mobile;
    }

    @Override
    protected void parsePojo(Pedido pojo, Entity entity) {

        // Only new orders are accepted: a pojo that already has an id is rejected before anything
        // on it is changed.
        if (pojo.getId() != null) {
            throw new ValidationException("Não é permitido alterar um pedido existente.");
        }

        // Defaults are filled first, so the values copied below replace whatever the BO set for
        // those same fields.
        getPedidoBo().preencheDefaults(pojo);

        pojo.setPessoa(getPersistent(entity.getCliente(), Pessoa.class));
        pojo.setVendedor(getPersistent(entity.getVendedor(), Vendedor.class));
        pojo.setDataPedido(entity.getData());
        pojo.setDescontoValor(entity.getDescontoValor());
        pojo.setDescontoPerc(entity.getDescontoPerc());
        // Reuses an observation the defaults may have created. A null device text is stored
        // through NullUtil.stringNotNull.
        if (pojo.getObservacao() == null) {
            pojo.setObservacao(new ObservacaoPedidoDevolucao());
        }
        pojo.getObservacao().setObservacao(NullUtil.stringNotNull(entity.getObservacao()));

        // Items are rebuilt from scratch in a new set. Each one is converted by parsePedidoItem
        // with this entity, so it picks up the order's delivery date.
        pojo.setItens(new HashSet<>());
        for (PedidoItemMobile mobI : NullUtil.listNotNull(entity.getItens())) {
            pojo.getItens().add(parsePedidoItem(mobI, entity));
        }

        //encerramento e pagamentos
        pojo.setEncerramento(new EncerramentoPedido());
        // A new closing is always created, and gerarCredito is copied from the device unchanged.
        pojo.getEncerramento().setGeraCredito(entity.getGerarCredito());

        Set<FormaPagamentoPedido> pagamentos = new HashSet<>();
        // Sequence numbers run across all four payment kinds in a fixed order: cash, card,
        // receivable, then deposit. For example, two cash payments and one deposit get 1, 2 and 3.
        int sequencia = 1;

        for (PagamentoPedidoMobile mob : NullUtil.listNotNull(entity.getPagamentosDinheiro())) {
            PagamentoPedidoDinheiro dinheiro = new PagamentoPedidoDinheiro();
            dinheiro.setValor(mob.getValor());
            // The gross value is set equal to the value, so no fee or discount is applied at this
            // point.
            dinheiro.setValorBruto(mob.getValor());
            dinheiro.setSequencia(sequencia++);
            pagamentos.add(dinheiro);
        }

        for (PagamentoPedidoCartaoMobile mob : NullUtil.listNotNull(entity.getPagamentosCartao())) {
            PagamentoPedidoCartao cartao = new PagamentoPedidoCartao();
            cartao.setValor(mob.getValor());
            cartao.setValorBruto(mob.getValor());
            cartao.setSequencia(sequencia++);

            // Plan, financed value, term (the plan's installment count) and a zero down payment
            // are all set before the service call, because calculaValorBrutoParcelaCliente
            // receives this same financing object.
            Financiamento finan = new Financiamento();
            PlanoFinanceira plano = getPersistent(mob.getPlanoFinanceira(), PlanoFinanceira.class);
            finan.setPlano(plano);
            finan.setValorFinanciado(mob.getValor());
            finan.setPrazoFinanciamento(plano.getNumeroParcelas());
            finan.setValorEntrada(0d);
            // The computed installment value is passed through NullUtil.doubleNotNull before it is
            // stored.
            finan.setValorMensalidade(NullUtil.doubleNotNull(getPagamentoFinanciamentoService().calculaValorBrutoParcelaCliente(finan)));
            cartao.setFinanciamento(finan);

            pagamentos.add(cartao);
        }

        for (PagamentoPedidoReceberMobile mob : NullUtil.listNotNull(entity.getPagamentosReceber())) {
            PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
            receber.setValor(mob.getValor());
            receber.setValorBruto(mob.getValor());
            receber.setSequencia(sequencia++);
            // Each receivable gets a fresh Pagamento that holds only the chosen payment condition.
            receber.setPagamento(new Pagamento());
            receber.getPagamento().setCondicaoPagamento(getPersistent(mob.getCondicaoPagamento(), CondicaoPagamento.class));
            pagamentos.add(receber);
        }

        for (PagamentoPedidoDepositoMobile mob : NullUtil.listNotNull(entity.getPagamentosDeposito())) {
            PagamentoPedidoDeposito ppd = new PagamentoPedidoDeposito();
            // A deposit carries the bank account, looked up by id, plus the device's document
            // number and history text.
            ContaBancaria conta = getPersistent(mob.getContaBancaria(), ContaBancaria.class);
            ppd.setContaBancaria(conta);
            ppd.setValor(mob.getValor());
            ppd.setValorBruto(mob.getValor());
            ppd.setNumeroDocumento(mob.getNumeroDocumento());
            ppd.setHistorico(mob.getHistorico());
            ppd.setSequencia(sequencia++);
            pagamentos.add(ppd);
        }

        pojo.getEncerramento().setFormasPagamento(pagamentos);
    }

    /**
     * Builds a new PedidoItem from a mobile item. It is shared by parsePojo and
     * validaEstoquePedidoItem; when entity is null, as in the stock check, no delivery date is
     * set.
     */
    private PedidoItem parsePedidoItem(PedidoItemMobile mobI, Entity entity) {
        PedidoItem pedI = new PedidoItem();

        //dados basicos
        pedI.setItem(getPersistent(mobI.getItem(), Item.class));
        pedI.setGrade(getPersistent(mobI.getGrade(), RelacionamentoGrade.class));
        pedI.setQuantidade(mobI.getQuantidade());
        pedI.setUnidade(getPersistent(mobI.getUnidade(), Unidade.class));

        //preco
        pedI.setPreco(mobI.getPreco());
        // The device's item discount value is not copied: it is set to zero, and only the
        // percentage is carried over.
        pedI.setDescontoValor(0d);
        pedI.setDescontoPerc(mobI.getDescontoPerc());
        pedI.setTabelaPrecoItem(getPersistent(mobI.getTabelaPrecoItem(), TabelaPrecoItem.class));
        pedI.setTotalItem(mobI.getTotalItem());

        //preco convertido
        QuantidadeConvertidaUnidade precoConv = getPedidoItemValidationService().getQuantConvertidaUnidade(pedI);
        // The validation service receives pedI only after item, grade, unit, quantity and prices
        // are set, so those assignments must come first. Its unit price and quantity are stored as
        // doubles.
        pedI.setPrecoConvertido(precoConv.getValorUnit().doubleValue());
        pedI.setQuantidadeConvertida(precoConv.getQuantidade().doubleValue());

        //data entrega
        if (entity != null) {
            pedI.setDataEntrega(entity.getDataEntrega());
        }

        //seriais
        pedI.setSeriaisPedido(new ArrayList<SerialPedido>());
        // Serials become new objects that hold only the serial text; the mobile serial ids are not
        // carried over.
        for (PedidoItemSerialMobile mobS : NullUtil.listNotNull(mobI.getSeriais())) {
            SerialPedido ser = new SerialPedido();
            ser.setSerial(mobS.getSerial());
            pedI.getSeriaisPedido().add(ser);
        }

        return pedI;
    }

    @Override
    protected List<Pedido> getListaPojos(Date version, Long lastId, int limit) {
        // Orders cannot be listed for download: this always throws ValidationException, whatever
        // the arguments are.
        throw new ValidationException("Este método não está disponível para pedidos");
    }

    @Override
    public Boolean validaEstoquePedidoItem(List<PedidoItemMobile> itens) {
        // A throwaway order with defaults serves as the context for the stock checks and is not
        // saved here.
        Pedido pedido = new Pedido();
        getPedidoBo().preencheDefaults(pedido);
        ListaMensagens msg = new ListaMensagens();

        for (PedidoItemMobile mobI : NullUtil.listNotNull(itens)) {
            PedidoItem pedI = parsePedidoItem(mobI, null);
            // Each item is checked alone, passed as a one-element list, and the messages from
            // every item accumulate in msg.
            getPedidoItemValidationService().realizaValidacaoEstoque(pedI, CollectionUtil.listOf(pedI), null, null, msg, pedido);
        }
        // All stock problems are raised together in one ValidationException. TRUE is returned only
        // when no messages were collected, which includes an empty or null list.
        if (msg.contemMensagens()) {
            throw new ValidationException(msg);
        }

        return Boolean.TRUE;
    }

    private PedidoBO<Pedido> getPedidoBo() {
        // Unchecked cast of the plugin's BO to the order BO.
        return (PedidoBO<Pedido>) getBo();
    }

    public PagamentoFinanciamentoService<Financiamento> getPagamentoFinanciamentoService() {
        if (pagamentoFinanciamentoService == null) {
            throw new ConfigurationException("Serviço de pagamento de financiamento não configurado.");
        }
        return pagamentoFinanciamentoService;
    }

    public void setPagamentoFinanciamentoService(PagamentoFinanciamentoService<Financiamento> pagamentoFinanciamentoService) {
        this.pagamentoFinanciamentoService = pagamentoFinanciamentoService;
    }

    public PedidoItemValidationService<PedidoItem> getPedidoItemValidationService() {
        if (pedidoItemValidationService == null) {
            throw new ConfigurationException("PedidoItemValidationService não configurado.");
        }
        return pedidoItemValidationService;
    }

    public void setPedidoItemValidationService(PedidoItemValidationService<PedidoItem> pedidoItemValidationService) {
        this.pedidoItemValidationService = pedidoItemValidationService;
    }

}
