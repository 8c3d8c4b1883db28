/*
 * Gives delivery-definition screens one shared base that holds the delivery items, builds a
 * sortable table over them, and passes most business checks and lookups to
 * DefinicaoEntregaService. The item list set through setItens is shared state: the table,
 * replicaDataEntrega and verificaTipoEntrega all read it through getItens on each call, so a new
 * list shows up at once. Services and the table facade are set through setters, and their getters
 * throw ConfigurationException if one is missing. Before any validation or copying,
 * preparaTipoEntrega fills a missing delivery type from the item's hidden value.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.entrega.model.service.DefinicaoEntregaService;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.ReferenciaEntrega;
import com.ats.entregapojo.model.pojo.auxiliar.PedidoEntregaItemAux;
import com.ats.entregapojo.model.pojo.enumeration.TipoEntrega;
import com.ats.entregavisao.view.helper.AbstractDefinicaoEntregaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.google.common.collect.ComparisonChain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractDefinicaoEntregaHelperImpl implements AbstractDefinicaoEntregaHelper {
    //SERVICES
    private DefinicaoEntregaService definicaoEntregaService;
    private AcessoService<Permissao> acessoService;
    private MessageService messageService;
    //FACADES
    private ConfiguracaoTabelaFacade fachadaConfiguracaoTabelaOrdenavel;
    //OUTROS
    private TabelaOrdenavelHelper<PedidoEntregaItemAux> tabelaOrdenavel;
    /**
     * Shared working list of delivery rows. It may be null; the helper methods swap null for an
     * empty list instead of failing.
     */
    private List<PedidoEntregaItemAux> itens;
    private String nomeViewTabela;
    /**
     * Kept as Integer but handed to the table as int, so it must be set before the table asks for
     * a row limit.
     */
    private Integer maximoLinhasTabela;
    
    /**
     * Only the local parameter is reassigned, so the caller's field or variable is never changed.
     */
    private List<PedidoEntregaItemAux> aplicaListNotNull(List<PedidoEntregaItemAux> itens){
        itens = NullUtil.listNotNull(itens);
        return itens;
    }
    
    private Integer aplicaNotNull(Integer valor){
        return NullUtil.integerNotNull(valor);
    }

    public AbstractDefinicaoEntregaHelperImpl() {
    }
    

    /**
     * Builds the table on first call and caches it; setTabelaOrdenavel can replace it beforehand.
     */
    public TabelaOrdenavelHelper<PedidoEntregaItemAux> getTabelaOrdenavel() {
        if (tabelaOrdenavel==null) {
            // The anonymous helper reads this instance's getters each time it is asked, so later
            // calls to setItens, setNomeViewTabela or setMaximoLinhasTabela reach the table
            // without rebuilding it.
            AbstractTabelaOrdenavelHelper<PedidoEntregaItemAux> helper = new AbstractTabelaOrdenavelHelper<PedidoEntregaItemAux>() {
                @Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                    //vazio 
                }

                @Override
                protected List<PedidoEntregaItemAux> getListaDados() {
                    return aplicaListNotNull(getItens());
                }

                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return getFachadaConfiguracaoTabelaOrdenavel();
                }

                @Override
                protected String getNomeView() {
                    return getNomeViewTabela(); 
                }

                // The default and current row limits both come from the same field, so the table
                // has no separate default.
                @Override
                public int getDefaultMaximoLinhas() {
                    return getMaximoLinhasTabela();
                }
                
                @Override
                public int getMaximoLinhas() {
                    return getMaximoLinhasTabela();
                }
            };
            tabelaOrdenavel = helper; 
        }
        return tabelaOrdenavel;
    }
    
    /**
     * Copies the chosen row's forecast date onto every later row (higher sequence) that is not a
     * pickup. Example: rows with sequences 1 to 4, editing sequence 2, changes rows 3 and 4 only.
     * Any exception, including the validation failure, goes to the message service and is not
     * rethrown.
     */
    public void replicaDataEntrega(PedidoEntregaItemAux item) {
        try {
            List<PedidoEntregaItemAux> itens = aplicaListNotNull(getItens());
            // The chosen row's type is filled before validation and before its own date is read.
            preparaTipoEntrega(item);
            // Runs before the loop, so a null date stops the call before any row is changed.
            validaDataEntrega(item);
            for (PedidoEntregaItemAux it : itens) {
                // The row's type is filled from its hidden value first, so the pickup check sees it.
                preparaTipoEntrega(it);
                // Null sequences are compared through NullUtil's default on both sides.
                if (aplicaNotNull(it.getSequencia()) > aplicaNotNull(item.getSequencia()) && !isItemRetirada(it)) {
                    it.getPedidoEntregaItem().setDataPrevisao(item.getPedidoEntregaItem().getDataPrevisao());
                }
            }
        } catch (Exception e) {
            getMessageService().exception(e);
        }
    }
    
    /**
     * Pickup only when the wrapped entry exists and its type is exactly TipoEntrega.RETIRAR; a
     * missing entry or null type counts as not pickup.
     */
    protected Boolean isItemRetirada(PedidoEntregaItemAux it) {
        if (it.getPedidoEntregaItem() != null && it.getPedidoEntregaItem().getTipoEntrega() != null 
                && it.getPedidoEntregaItem().getTipoEntrega() == TipoEntrega.RETIRAR) {
            return true;
        }
        return false;
    }
    
    /**
     * Unwraps rows into their entries, skipping rows without one, so the result can be shorter
     * than the input; null input gives an empty list.
     */
    protected List<PedidoEntregaItem> converteLista(List<PedidoEntregaItemAux> itens) {
        itens = aplicaListNotNull(itens);
        List<PedidoEntregaItem> retorno = new ArrayList<>();
        for (PedidoEntregaItemAux item : itens) {
            if (item.getPedidoEntregaItem() != null) {
                retorno.add(item.getPedidoEntregaItem());
            }
        }
        return retorno;
    }
    
    /**
     * The varargs ids go into a set first, so repeated ids count once before the service builds
     * the key.
     */
    protected String criaChave(boolean limita, Long... ids) {
        return criaChave(limita, CollectionUtil.setOf(ids));
    }

    protected String criaChave(boolean limita, Set<Long> ids) {
        return getDefinicaoEntregaService().criaChave(limita, ids);
    }

    protected String limitaChave(String chave, int limite) {
        return StringUtil.limitaTamanho(chave, limite);
    }
    
    /**
     * Lets the service check the row's type against the whole shared list, not just the row
     * itself.
     */
    public void verificaTipoEntrega(PedidoEntregaItemAux item){
        getDefinicaoEntregaService().verificaTipoEntrega(item, aplicaListNotNull(getItens()));
    }
    
    protected void verificaEstoqueOutraFilial(DoctoPedidoDevolucao pedido, List<PedidoEntregaItemAux> itens) {
        itens = aplicaListNotNull(itens);
        getDefinicaoEntregaService().verificaEstoqueOutraFilial(pedido, itens);
    }
    
    protected void preparaDadosTipoEntrega(List<PedidoEntregaItemAux> itens) {
        itens = aplicaListNotNull(itens);
        for (PedidoEntregaItemAux item : itens) {
            preparaTipoEntrega(item);
        }
    }

    /**
     * Only fills a type that is still null; a type already set is never replaced by the hidden
     * one.
     */
    protected void preparaTipoEntrega(final PedidoEntregaItemAux item) {
        final PedidoEntregaItem pedEntrega = item.getPedidoEntregaItem();
        if ( pedEntrega != null && pedEntrega.getTipoEntrega() == null) {
            pedEntrega.setTipoEntrega(item.getTipoEntregaHidden());
        }
    }
    
    /**
     * Creates the nested entry and an empty itensPedido set so callers can add order items at once
     * without null checks.
     */
    protected PedidoEntregaItemAux criaPedidoEntregaItemVazio() {
        PedidoEntregaItemAux pedidoEntregaItem = new PedidoEntregaItemAux();
        pedidoEntregaItem.setPedidoEntregaItem(new PedidoEntregaItem());
        pedidoEntregaItem.getPedidoEntregaItem().setItensPedido(new HashSet<>());
        return pedidoEntregaItem;
    }
    
    /**
     * Null replies from the service are turned into a definite Boolean by NullUtil.
     */
    protected Boolean utilizouEstoqueOutraFilial(DoctoPedidoDevolucao pedido){
        return NullUtil.booleanNotNull(getDefinicaoEntregaService().utilizouEstoqueOutraFilial(pedido));
    }
    
    protected Boolean utilizouEstoqueOutraFilial(PedidoItem pedItem){
        return NullUtil.booleanNotNull(getDefinicaoEntregaService().utilizouEstoqueOutraFilial(pedItem));
    }
    
    protected boolean getDesabMulTpEntrega(){
        return NullUtil.booleanNotNull(getDefinicaoEntregaService().getDesabMulTpEntrega());
    }
    
    protected Item getItem(PedidoItem pedidoItem){
        return getDefinicaoEntregaService().getItem(pedidoItem);
    }
    
    protected RelacionamentoGrade getGrade(PedidoItem pedidoItem){
        return getDefinicaoEntregaService().getGrade(pedidoItem);
    }
    
    protected Unidade getUnidade(PedidoItem pedidoItem){
        return getDefinicaoEntregaService().getUnidade(pedidoItem);
    }
    
    protected Item recarregaItem(Item item){
        return getDefinicaoEntregaService().recarrega(item);
    }
    
    protected RelacionamentoGrade recarregaGrade(RelacionamentoGrade grade){
        return getDefinicaoEntregaService().recarrega(grade);
    }
    
    /**
     * The reference is passed through PersistentUtil.deproxy before the cast to ReferenciaEntrega.
     */
    protected ReferenciaEntrega getReferenciaEntrega(PedidoEntregaItem pedidoEntregaItem){
        return PersistentUtil.deproxy(pedidoEntregaItem.getReferenciaEntrega(), ReferenciaEntrega.class);
    }
    
    /**
     * True as soon as any additional-data entry of the eletromoveis kind lists at least one
     * part-product relation. A null item, missing additional data or an empty data list gives
     * false.
     */
    protected Boolean precisaDeMontagem(Item item) {
        boolean precisaDeMontagem = false;
        if (item != null && item.getDadosAdicionais() != null && !NullUtil.isEmpty(item.getDadosAdicionais().getDados())) {
            for (DadosAdicionais dados : item.getDadosAdicionais().getDados()) {
                if (dados instanceof DadosAdicionaisEletromoveis) {
                    if (NullUtil.listNotNull(((DadosAdicionaisEletromoveis) dados).getRelacoesPartesProdutos()).size() > 0) {
                        precisaDeMontagem = true;
                        break;
                    }
                }
            }
        }
        return precisaDeMontagem;
    }
    
    /**
     * Sorts in place by item, then delivery type, then forecast date; ComparisonChain stops at the
     * first difference. A null list is swapped for an empty one, so nothing happens.
     */
    protected void ordenaItens(List<PedidoEntregaItemAux> itens){
        Collections.sort(NullUtil.listNotNull(itens), new Comparator<PedidoEntregaItemAux>() {
            @Override
            public int compare(PedidoEntregaItemAux item1, PedidoEntregaItemAux item2) {
                final Item it1 = item1.getPedidoEntregaItem().getItem();
                final Item it2 = item2.getPedidoEntregaItem().getItem();

                final TipoEntrega t1 = item1.getPedidoEntregaItem().getTipoEntrega();
                final TipoEntrega t2 = item2.getPedidoEntregaItem().getTipoEntrega();

                final Date dt1 = item1.getPedidoEntregaItem().getDataPrevisao();
                final Date dt2 = item2.getPedidoEntregaItem().getDataPrevisao();

                return ComparisonChain.start()
                        .compare(it1, it2)
                        .compare(t1, t2)
                        .compare(dt1, dt2).result();
            }
        });
    }

    /*-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=VALIDAÇÃO-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-*/
    
    private void validaDataEntrega(PedidoEntregaItemAux item){
        // Rejects a null forecast date; replicaDataEntrega relies on this before copying the date
        // to other rows.
        new ValidationDSL()
                .naoNulo("Data de entrega", item.getPedidoEntregaItem().getDataPrevisao())
        .valida();
    }

    /*-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-GETTERS E SETTERS-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=*/    
    
    public List<PedidoEntregaItemAux> getItens() {
        return itens;
    }

    public void setItens(List<PedidoEntregaItemAux> itens) {
        this.itens = itens;
    }

    @Override
    public String getNomeViewTabela() {
        return nomeViewTabela;
    }

    @Override
    public void setNomeViewTabela(String nomeViewTabela) {
        this.nomeViewTabela = nomeViewTabela;
    }

    public void setTabelaOrdenavel(final TabelaOrdenavelHelper<PedidoEntregaItemAux> tabelaOrdenavel) {
        this.tabelaOrdenavel = tabelaOrdenavel;
    }

    @Override
    public Integer getMaximoLinhasTabela() {
        return maximoLinhasTabela;
    }

    @Override
    public void setMaximoLinhasTabela(Integer maximoLinhasTabela) {
        this.maximoLinhasTabela = maximoLinhasTabela;
    }

    /**
     * Throws instead of returning null, so a missing setter injection shows up at first use.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de acesso não configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public MessageService getMessageService() {
       if (messageService == null) {
          throw new ConfigurationException("MessageService não informado.");
       }
      return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public DefinicaoEntregaService getDefinicaoEntregaService() {
        if (definicaoEntregaService == null) {
            throw new ConfigurationException("Serviço de definição de entrega não configurado.");
        }
        return definicaoEntregaService;
    }

    public void setDefinicaoEntregaService(DefinicaoEntregaService definicaoEntregaService) {
        this.definicaoEntregaService = definicaoEntregaService;
    }

    public ConfiguracaoTabelaFacade getFachadaConfiguracaoTabelaOrdenavel() {
        if ( fachadaConfiguracaoTabelaOrdenavel == null) {
            throw new ConfigurationException("Fahcada de configuração da tabela não informada.");
        }
        return fachadaConfiguracaoTabelaOrdenavel;
    }

    public void setFachadaConfiguracaoTabelaOrdenavel(ConfiguracaoTabelaFacade fachadaConfiguracaoTabelaOrdenavel) {
        this.fachadaConfiguracaoTabelaOrdenavel = fachadaConfiguracaoTabelaOrdenavel;
    }
    
}
