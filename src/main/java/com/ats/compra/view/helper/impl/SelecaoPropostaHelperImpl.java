/*
 * Backs a screen for choosing among supplier price proposals for a purchase quotation.
 * alteraPojoSelecionado loads the quotation, and resetaDados builds one row per quoted item,
 * holding each supplier's price and IPI values, plus per-supplier extras such as freight and
 * delivery date. Price, IPI and discount edits go through atualizaValoresItem and rateiaDesconto.
 * Both end in atualizaMelhores, which regroups the rows flagged as vencedor by supplier for the
 * totals and the second table. gerarOC passes rows and extras to the facade. setBean must come
 * before nearly every call, because the facade, messages, access checks and table settings all
 * come from the bean.
 */
package com.ats.compra.view.helper.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.compra.model.facade.SelecaoPropostaFacade;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.CotacaoPrecoItem;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAdicionalAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaDetalheAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaItemAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaMestreAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaValoresAuxiliar;
import com.ats.compra.view.helper.SelecaoPropostaHelper;
import com.ats.documentofiscal.config.ParametroOrdemCompra;
import com.ats.documentofiscal.model.pojo.enumeration.LocalDataEntregaOC;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * The type parameters only widen the declared types; the code creates the base auxiliary classes
 * and casts them to Mestre and Detalhe, so the subclasses in use must accept those instances.
 */
public class SelecaoPropostaHelperImpl<Bean extends GenericPesquisaSemLuceneManutencaoBean<?, ?>, Pojo extends SelecaoPropostaItemAuxiliar, Mestre extends SelecaoPropostaMestreAuxiliar, Detalhe extends SelecaoPropostaDetalheAuxiliar>
        implements SelecaoPropostaHelper<Bean, Mestre, Detalhe> {
    
    /**
     * View name whose permission possuiAcessoOC checks before the purchase-order option is
     * offered.
     */
    private final String VIEW_ORDEMCOMPRA = "cadastroOrdemCompra";
    
    private Bean bean;
    private ParametroOrdemCompra parametroOrdemCompra;
    private TabelaOrdenavelHelper<Pojo> tabela;
    private TabelaOrdenavelHelper<MestreDetalhe<Mestre, Detalhe>> tabelaMelhores;
    
    /**
     * One row per item of the selected quotation, refilled by resetaDados and read live by the
     * selection table.
     */
    private List<Pojo> dados;
    /**
     * Winning values grouped per supplier, replaced on every atualizaMelhores call; the totals and
     * tabelaMelhores read it.
     */
    private List<MestreDetalhe<Mestre, Detalhe>> melhores;
    private boolean expandeTodos;
    private List<Fornecedor> fornecedores;
    /**
     * Per-supplier cache of representative options; limpa does not reset it, so entries outlive a
     * change of quotation.
     */
    private Map<Fornecedor, List<SelectItem>> representantes;
    private CotacaoCompra pojoSelecionado;
    private boolean gerouOrdemCompra;
    
    /**
     * Per-supplier extras (freight, delivery date, contact, general discount), looked up with the
     * Fornecedor instances as keys.
     */
    private Map<Fornecedor, SelecaoPropostaAdicionalAuxiliar> adicionalFornecedor;
    
    @Override
    public void limpa(){
        dados = new ArrayList<>();
        melhores = new ArrayList<>();
        fornecedores = null;
        adicionalFornecedor = null;
        tabela = null;
        tabelaMelhores = null;
        gerouOrdemCompra = false;
    }

    @SuppressWarnings("unchecked")
    public void alteraPojoSelecionado(SelecaoPropostaAuxiliar selecao) {
        // Reloads the full quotation through the facade instead of using the selection object's
        // reference, then rebuilds the working data for it.
        pojoSelecionado = getFacade().buscaCotacao(selecao.getCotacaoCompra());
        gerouOrdemCompra = false;
        resetaDados();
    }
    
    @SuppressWarnings("unchecked")
    public String resetaDados() {
        this.limpa();
        // limpa has just nulled the list, so getFornecedores creates a fresh one and suppliers
        // never accumulate across reloads.
        getFornecedores().addAll(getFacade().buscaFornecedoresCotacao(getPojoSelecionado()));
        // Keys are supplier code, a dash and item id: supplier 12 quoting item 345 gives "12-345",
        // letting the item loop below find each supplier's price in one lookup.
        Map<String, CotacaoPrecoItem> map = new HashMap<>();
        for(CotacaoPreco cotacaoPreco : getFacade().buscaPropostasCotacao(getPojoSelecionado())){
            // A new extras object per proposal; if a supplier has two proposals, the later put
            // replaces the earlier one.
            SelecaoPropostaAdicionalAuxiliar ad = new SelecaoPropostaAdicionalAuxiliar();
            ad.setFrete(ad.getFrete() + NullUtil.doubleNotNull(cotacaoPreco.getValorFrete()));
            // Delivery date is the access date plus the proposal's days to deliver, with null
            // counted as zero: access date plus 5 days when diasParaEntrega is 5.
            ad.setDataEntrega(DateUtil.incrementaDia(getBean().getAcessoService().getDataAcesso(), NullUtil.integerNotNull(cotacaoPreco.getDiasParaEntrega())));
            getAdicionalFornecedor().put(cotacaoPreco.getFornecedor(), ad);
            for(CotacaoPrecoItem precoItem : cotacaoPreco.getCotacaoPrecoItens()){
                String chave = new StringBuilder(String.valueOf(cotacaoPreco.getFornecedor().getCodigo())).append("-").append(precoItem.getItemCotacaoCompra().getId()).toString();
                map.put(chave, precoItem);
            }
        }
        // Every item gets a row even when nobody quoted it; a supplier with no price for an item
        // simply has no entry in that row's valores.
        for(ItemCotacaoCompra itemCotacao : getPojoSelecionado().getItensCotacaoCompra()){
            SelecaoPropostaItemAuxiliar aux = new SelecaoPropostaItemAuxiliar();
            aux.setItemCotacao(itemCotacao);
            for(Fornecedor fornecedor : getFornecedores()){
                String chave = new StringBuilder(String.valueOf(fornecedor.getCodigo())).append("-").append(itemCotacao.getId()).toString();
                CotacaoPrecoItem precoItem = map.get(chave);
                if(precoItem != null){
                    SelecaoPropostaValoresAuxiliar valor = new SelecaoPropostaValoresAuxiliar();
                    // Quantity comes from the item referenced by the proposal line, which is the
                    // same item this row holds since the key matched its id.
                    valor.setQuantidade(precoItem.getItemCotacaoCompra().getQuantidade());
                    // The original price and IPI are kept beside the editable ones because
                    // atualizaValoresItem uses them as ceilings.
                    valor.setPrecoOriginal(NullUtil.doubleNotNull(precoItem.getPrecoCotado()));
                    valor.setPreco(valor.getPrecoOriginal());
                    valor.setIpiOriginal(NullUtil.doubleNotNull(precoItem.getIpiCotado()));
                    valor.setIpi(valor.getIpiOriginal());
                    valor.setObservacao(precoItem.getObservacao());
                    // A key match means the loop above stored extras for this supplier, so this
                    // lookup finds the delivery date set from that proposal.
                    valor.setDataEntrega(getAdicionalFornecedor().get(fornecedor).getDataEntrega());
                    aux.getValores().put(fornecedor, valor);
                }
            }
            ((List<SelecaoPropostaItemAuxiliar>) dados).add(aux);
        }
        // Returning null as the action outcome keeps JSF on the current view.
        return null;
    }

    /**
     * On success the state is cleared and gerouOrdemCompra is set; on any exception the message
     * service shows it and rows and extras stay in place for another attempt.
     */
    public String gerarOC() {
        try{
            getFacade().gerarOrdemCompra(dados, adicionalFornecedor);
            limpa();
            gerouOrdemCompra = true;
        }catch(Exception e){
            getBean().getMsgService().exception(e);
        }
        return null;
    }
    
    public List<Fornecedor> getFornecedores(){
        if(fornecedores == null){
            fornecedores = new ArrayList<>();
        }
        return fornecedores;
    }
    
    /**
     * Built once per supplier from contacts typed REPRESENTANTE_COMERCIAL, each option valued by
     * the contact id as a string and labelled by name.
     */
    public List<SelectItem> getRepresentantes(Fornecedor fornecedor){
        if(representantes == null){
            representantes = new HashMap<>();
        }
        if(!representantes.containsKey(fornecedor)){
            representantes.put(fornecedor, new ArrayList<SelectItem>());
            for(Contato contato : NullUtil.collectionNotNull(fornecedor.getContatos())){
                if(contato.getTipo() == TipoContato.REPRESENTANTE_COMERCIAL){
                    representantes.get(fornecedor).add(new SelectItem(contato.getId().toString(), contato.getNome()));
                }
            }
            // The map size counts cached suppliers, and the put above makes it at least one, so
            // the blank option is always added.
            if(representantes.size() > 0){
                representantes.get(fornecedor).add(new SelectItem(null, ""));
            }
            // The list is replaced by its alphabetically sorted copy, so the blank option's
            // position comes from the sort, not from insertion.
            representantes.put(fornecedor, SelectItemUtil.ordenaOrdemAlfabeticaDescricao(representantes.get(fornecedor)));
        }
        return representantes.get(fornecedor);
    }
    
    /**
     * Tells the page whether the delivery date belongs in the header; throws
     * ConfigurationException if setParametroOrdemCompra was never called.
     */
    public boolean isDataCabecalho(){
        if(getParametroOrdemCompra().getLocalDataEntregaOC() == LocalDataEntregaOC.CABECALHO){
            return true;
        }
        return false;
    }
    
    /**
     * A non-null result from permissaoView is taken as access to the purchase-order view.
     */
    public boolean possuiAcessoOC(){
        if(getBean().getAcessoService().permissaoView(VIEW_ORDEMCOMPRA) != null){
            return true;
        }
        return false;
    }
    
    /**
     * Price and IPI may only go down: with original price 10, typing 12 resets it to 10 and shows
     * one error. A discount over 100 is reset to 0. The winners are rebuilt either way.
     */
    public void atualizaValoresItem(SelecaoPropostaValoresAuxiliar aux){
        boolean emiteMsg = false;
        if(aux.getPreco() > aux.getPrecoOriginal()){
            aux.setPreco(aux.getPrecoOriginal());
            emiteMsg = true;
        }
        if(aux.getIpi() > aux.getIpiOriginal()){
            aux.setIpi(aux.getIpiOriginal());
            emiteMsg = true;
        }
        if(aux.getDesconto() > 100){
            aux.setDesconto(0d);
            getBean().getMsgService().error("O desconto não pode ser superior a 100%.");
        }
        if(emiteMsg){
            getBean().getMsgService().error("A alteração do PREÇO ou do IPI dos itens é permitida somente para menor.");
        }
        atualizaMelhores();
    }
    
    /**
     * Copies the supplier's general discount onto every row that has a value from that supplier,
     * then clears the field so it acts once per entry.
     */
    public void rateiaDesconto(Fornecedor fornecedor){
        SelecaoPropostaAdicionalAuxiliar ad = getAdicionalFornecedor().get(fornecedor);
        if(ad == null || ad.getDescontoGeral() == null){
            return;
        }
        // Above 100 the discount is rejected, the field is left as typed and no row changes.
        if(ad.getDescontoGeral() > 100){
            getBean().getMsgService().error("O desconto não pode ser superior a 100%.");
            return;
        }
        for(Pojo aux : NullUtil.listNotNull(dados)){
            SelecaoPropostaValoresAuxiliar valAux = aux.getValores().get(fornecedor);
            if(valAux != null){
                valAux.setDesconto(ad.getDescontoGeral());
            }
        }
        ad.setDescontoGeral(null);
        atualizaMelhores();
    }
    
    public String numeroTel(Telefone telefone){
        return TelefoneUtil.toString(telefone);
    }
    
    /**
     * Any null along the address, city or state chain, or any other exception, yields an empty
     * string.
     */
    public String ufFornecedor(Fornecedor fornecedor){
        try{
            return fornecedor.getEndereco().getCidade().getEstado().getUf();
        }catch(Exception e){
            return "";
        }
    }
    
    /**
     * Built lazily under the bean's view name plus "-tabelaSelecao". It has one fixed column and
     * 11 rows, sorting does nothing, and it always reads the current dados list.
     */
    public TabelaOrdenavelHelper<Pojo> getTabela(){
        if(tabela == null){
            final String nomeView = new StringBuilder(String.valueOf(getBean().getNomeView())).append("-tabelaSelecao").toString();
            
            tabela = new AbstractTabelaOrdenavelHelper<Pojo>() {
                @Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {}

                @Override
                public int getQuantidadeColunasFixas() {
                    return 1;
                }

                @Override
                public int getMaximoLinhas() {
                    return 11;
                }
                
                @Override
                protected List<Pojo> getListaDados() {
                    return NullUtil.listNotNull(dados);
                }
        
                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return SelecaoPropostaHelperImpl.this.getBean().getFachadaConfiguracao();
                }
        
                @Override
                protected String getNomeView() {
                    return nomeView;
                }
            };
        }
        return tabela;
    }
    
    /**
     * Rebuilds the winners from scratch from every value flagged as vencedor, grouping by supplier
     * and adding up item totals.
     */
    public void atualizaMelhores(){
        // Expansion state is captured per supplier before the list is replaced, so a rebuild does
        // not collapse what the user opened.
        Map<Fornecedor, Boolean> expande = new HashMap<>();
        for(MestreDetalhe<Mestre, Detalhe> md : NullUtil.listNotNull(melhores)){
            expande.put(md.getMestre().getFornecedor(), md.getExpandido());
        }
        melhores = new ArrayList<>();
        Map<Fornecedor, MestreDetalhe<Mestre, Detalhe>> map = new LinkedHashMap<>();
        for(Pojo aux : NullUtil.listNotNull(dados)){
            for(Fornecedor fornecedor : aux.getValores().keySet()){
                SelecaoPropostaValoresAuxiliar valAux = aux.getValores().get(fornecedor);
                SelecaoPropostaAdicionalAuxiliar addit = getAdicionalFornecedor().get(fornecedor);
                // A null vencedor flag counts as false, so only explicitly chosen values enter the
                // totals.
                if(!NullUtil.booleanNotNull(valAux.getVencedor())){
                    continue;
                }
                if(!map.containsKey(fornecedor)){
                    Mestre mestre = (Mestre) new SelecaoPropostaMestreAuxiliar();
                    mestre.setFornecedor(fornecedor);
                    mestre.setContato(addit.getContato());
                    mestre.setFrete(addit.getFrete());
                    mestre.setTotalItens(0d);
                    mestre.setUf(ufFornecedor(fornecedor));
                    MestreDetalhe<Mestre, Detalhe> mestreDetalhe = new MestreDetalhe<>();
                    mestreDetalhe.setMestre(mestre);
                    mestreDetalhe.setDetalhes(new ArrayList<Detalhe>());
                    // A supplier seen before keeps its expansion state; a new one starts from the
                    // expandeTodos setting.
                    mestreDetalhe.setExpandido(NullUtil.booleanNotNull(expande.get(fornecedor), getExpandeTodos()));
                    map.put(fornecedor, mestreDetalhe);
                }
                Detalhe detalhe = (Detalhe) new SelecaoPropostaDetalheAuxiliar();
                detalhe.setItem(aux.getItemCotacao().getItem());
                detalhe.setGrade(aux.getItemCotacao().getGrade());
                detalhe.setUnidadeItem(aux.getItemCotacao().getUnidadeItem());
                detalhe.setQuantidade(NullUtil.doubleNotNull(aux.getItemCotacao().getQuantidade()));
                detalhe.setPreco(valAux.getPreco());
                detalhe.setIpi(valAux.getIpi());
                detalhe.setDesconto(valAux.getDesconto());
                detalhe.setObservacao(valAux.getObservacao());
                MestreDetalhe<Mestre, Detalhe> mestreDetalhe = map.get(fornecedor);
                // The supplier's item total grows by each detail's getTotal, which is built from
                // the quantity, price, IPI and discount copied above.
                mestreDetalhe.getMestre().setTotalItens(mestreDetalhe.getMestre().getTotalItens() + detalhe.getTotal());
                mestreDetalhe.getDetalhes().add(detalhe);
            }
        }
        melhores.addAll(map.values());
        // Order is always ascending supplier code, whatever order the rows were visited in.
        Collections.sort(melhores, new Comparator<MestreDetalhe<Mestre, Detalhe>>() {
            @Override
            public int compare(MestreDetalhe<Mestre, Detalhe> o1, MestreDetalhe<Mestre, Detalhe> o2) {
                return o1.getMestre().getFornecedor().getCodigo().compareTo(o2.getMestre().getFornecedor().getCodigo());
            }
        });
    }
    
    public boolean getPossuiDados(){
        return !NullUtil.isEmpty(melhores);
    }
    
    /**
     * Sets every group to the opposite of the current flag, then flips the flag, so repeated calls
     * alternate between all expanded and all collapsed.
     */
    public void comutaTodosDetalhes(){
        for(MestreDetalhe<Mestre, Detalhe> md : NullUtil.listNotNull(melhores)){
            md.setExpandido(!getExpandeTodos());
        }
        setExpandeTodos(!getExpandeTodos());
    }
    
    /**
     * Sums the per-supplier item totals built by atualizaMelhores; it is zero when no value is
     * marked as winner.
     */
    public double getTotalItens(){
        double total = 0;
        for(MestreDetalhe<Mestre, Detalhe> md : NullUtil.listNotNull(melhores)){
            total += md.getMestre().getTotalItens();
        }
        return total;
    }
    
    /**
     * Freight counts only for suppliers with at least one winning item, since only those appear in
     * melhores.
     */
    public double getTotalFrete(){
        double total = 0;
        for(MestreDetalhe<Mestre, Detalhe> md : NullUtil.listNotNull(melhores)){
            total += md.getMestre().getFrete();
        }
        return total;
    }
    
    /**
     * Items plus freight: 1000 in items and 50 freight give 1050.
     */
    public double getTotalGeral(){
        return getTotalItens() + getTotalFrete();
    }
    
    @Override
    public List<MestreDetalhe<Mestre, Detalhe>> getListaMelhores(){
        return NullUtil.listNotNull(melhores);
    }
        
    /**
     * Built lazily under the view name plus "-tabelaMelhores" with 17 rows by default. Its rows
     * come through getListaMelhores, and asking it to sort throws UnsupportedOperationException.
     */
    public TabelaOrdenavelHelper<MestreDetalhe<Mestre, Detalhe>> getTabelaMelhores(){
        if(tabelaMelhores == null){
            final String nomeView = new StringBuilder(String.valueOf(getBean().getNomeView())).append("-tabelaMelhores").toString();
            tabelaMelhores = new AbstractTabelaOrdenavelHelper<MestreDetalhe<Mestre, Detalhe>>() {
                @SuppressWarnings("all")
                @Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                    throw new UnsupportedOperationException("Não implementado");
                }
                
                @Override
                protected List<MestreDetalhe<Mestre, Detalhe>> getListaDados() {
                    return SelecaoPropostaHelperImpl.this.getListaMelhores();
                }
        
                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return SelecaoPropostaHelperImpl.this.getBean().getFachadaConfiguracao();
                }
        
                @Override
                protected String getNomeView() {
                    return nomeView;
                }
                
                @Override
                public int getDefaultMaximoLinhas() {
                    return 17;
                }
            };
        }
        return tabelaMelhores;
    }

    public CotacaoCompra getPojoSelecionado(){
        return pojoSelecionado;
    }

    public boolean getGerouOrdemCompra() {
        return gerouOrdemCompra;
    }

    public void setGerouOrdemCompra(boolean gerouOrdemCompra) {
        this.gerouOrdemCompra = gerouOrdemCompra;
    }
    
    /**
     * Created on demand because limpa nulls it.
     */
    public Map<Fornecedor, SelecaoPropostaAdicionalAuxiliar> getAdicionalFornecedor(){
        if(adicionalFornecedor == null){
            adicionalFornecedor = new HashMap<>();
        }
        return adicionalFornecedor;
    }
    
    public boolean getExpandeTodos() {
        return expandeTodos;
    }

    public void setExpandeTodos(boolean expandeTodos) {
        this.expandeTodos = expandeTodos;
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private SelecaoPropostaFacade<?, ?> getFacade(){
        return (SelecaoPropostaFacade) getBean().getFacade();
    }

    /**
     * Throws ConfigurationException when setBean was not called, so a misconfigured helper fails
     * at first use.
     */
    public Bean getBean() {
        if(bean == null){
            throw new ConfigurationException("Bean não foi repassado para o Helper");
        }
        return bean;
    }

    @Override
    public void setBean(Bean bean) {
        this.bean = bean;
    }
    
    public ParametroOrdemCompra getParametroOrdemCompra() {
        if(parametroOrdemCompra == null){
            throw new ConfigurationException("ParametroOrdemCompra não foi configurado.");
        }
        return parametroOrdemCompra;
    }

    public void setParametroOrdemCompra(ParametroOrdemCompra parametroOrdemCompra) {
        this.parametroOrdemCompra = parametroOrdemCompra;
    }
}
