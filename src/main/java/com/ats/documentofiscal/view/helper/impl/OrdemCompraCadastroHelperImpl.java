/*
 * Prepares a purchase order for the maintenance form and works out which of the form's controls
 * are enabled. On display it reports documents the order already generated, takes the header
 * delivery date from the items, drops a contact that is no longer a commercial representative, and
 * fills defaults for issue date, note and freight. It then hands item handling to the
 * master-detail helper and rebuilds the representative options. The enable flags combine the
 * bean's mode, the order's status and access checks for the access service's current filial and
 * user. Collaborators are injected through setters, and most getters throw ConfigurationException
 * when theirs is missing.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.documentofiscal.config.ParametroOrdemCompra;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.facade.OrdemCompraCadastroFacade;
import com.ats.documentofiscal.model.pojo.FreteOC;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.enumeration.LocalDataEntregaOC;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.view.dwr.OrdemCompraMestreDetalheHelper;
import com.ats.documentofiscal.view.helper.OrdemCompraCadastroHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ControleAcessoOrdemCompraBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

public class OrdemCompraCadastroHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends OrdemCompra> extends AbstractFormHelper<Bean, Pojo> implements OrdemCompraCadastroHelper<Bean, Pojo> {

    private ParametroOrdemCompra parametroOrdemCompra;
    private MessageService messageService;
    private OrdemCompraMestreDetalheHelper<Bean, Pojo, ItemOrdemCompra> mestreDetalhe;
    private OrdemCompraBO<OrdemCompra> ordemCompraBO;
    private AcessoService<Permissao> acessoService;
    private ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra> controleAcessoOrdemCompraBO;
    /**
     * Header delivery date shown when LocalDataEntregaOC is CABECALHO; it is only read from the
     * items here, never written back to them.
     */
    private Date dataEntrega;
    /**
     * Null until selecionaRepresentantes first runs; after that it is always a list, possibly
     * empty.
     */
    private List<SelectItem> representantes;

    @Override
    public void processaParaExibicao() {
        // NullUtil.stringNotNull makes a null mode safe to compare, so a null mode takes this
        // branch like any mode other than inclusao.
        if(this.getBean() != null && !NullUtil.stringNotNull(this.getBean().getModo()).equals("inclusao")){
            List<String> codigoDocs = this.getoOrdemCompraFacade().documentosGerados(this.getPojo());
            if (!codigoDocs.isEmpty()) {
                this.getMessageService().info(new StringBuilder("Esta ordem de compras gerou previsão a pagar. Documento(s) nº ").append(StringUtil.join(codigoDocs, ", ")).append(".").toString());
            }
            
            // The first item the loop reaches with a non-null date supplies the header date. If it
            // reaches items dated null, 10/03 and 15/03 in that order, the header shows 10/03; if
            // no item has a date, dataEntrega keeps its earlier value.
            if(this.getParametroOrdemCompra().getLocalDataEntregaOC() == LocalDataEntregaOC.CABECALHO){
                for(ItemOrdemCompra itemOrdemCompra : NullUtil.setNotNull(this.getPojo().getItensOrdemCompra())){
                    if(itemOrdemCompra.getDataEntrega() != null){
                        this.setDataEntrega(itemOrdemCompra.getDataEntrega());
                    
                        break;
                    }
                }
            }
        }
        
        // This runs in every mode, including inclusao. Once the contact is cleared, the saved
        // order loses it unless a representative is chosen again.
        if(this.getPojo().getContato() != null && this.getPojo().getContato().getTipo() != TipoContato.REPRESENTANTE_COMERCIAL){
            this.getMessageService().warn("O contato selecionado anteriormente não é mais do tipo representante comercial, portanto não será possivel utilizá-lo.");
            
            this.getPojo().setContato(null);
        }
        
        // The defaults below apply only when the field is null, so values the user already set are
        // kept.
        if(this.getPojo().getDataEmissao() == null){
            this.getPojo().setDataEmissao(DateUtil.getDataAtual());
        }
        
        if(this.getPojo().getObservacao() == null){
            this.getPojo().setObservacao("Sr(a) vendedor(a), favor incluir na nota fiscal o número desta ordem de compra, tanto no XML (tag xPed) quanto nas observações da nota.");
        }
        
        if(this.getPojo().getFreteOC() == null){
            this.getPojo().setFreteOC(new FreteOC());
        }
        
        // getMestreDetalhe hands over the current bean before the items are processed.
        this.getMestreDetalhe().processaParaExibicao();
    
        // Runs after the contact may have been cleared, so the options match the current supplier.
        this.selecionaRepresentantes();
    }

    @Override
    public void processaParaGravacao() {
        // Only the items get preparation before saving; the header fields are saved as they are.
        this.getMestreDetalhe().processaParaGravacao();
    }
    
    /**
     * Builds the contact options from the supplier's contacts, with the id string as value and the
     * name as label. If no contact is a representative, every other contact is offered instead. A
     * blank option with a null value is added whenever the list is not empty, and the list is then
     * sorted by label. For example, contacts A (representative) and B give A plus the blank
     * option; B and C with no representative give B, C and the blank option. With no supplier the
     * list stays empty.
     */
    public void selecionaRepresentantes(){
        representantes = new ArrayList<>();
        
        List<SelectItem> naoRepresentantes = new ArrayList<>();
        
        //Listando contatos do fornecedor que sejam do tipo REPRESENTANTE COMERCIAL
        if(this.getPojo().getFornecedor() != null){
            for(Contato contato : NullUtil.collectionNotNull(this.getPojo().getFornecedor().getContatos())){
                if(contato.getTipo() == TipoContato.REPRESENTANTE_COMERCIAL){
                    // Each contact needs a non-null id, or toString throws NullPointerException.
                    representantes.add(new SelectItem(contato.getId().toString(), contato.getNome()));
                }else{
                    naoRepresentantes.add(new SelectItem(contato.getId().toString(), contato.getNome()));
                }
            }
            
            if(NullUtil.isEmpty(representantes)){
                representantes.addAll(naoRepresentantes);
            }
            
            if(representantes.size() > 0){
                representantes.add(new SelectItem(null, ""));
            }
        
            //Ordenando contatos por ordem de alfabética de nome.
             representantes = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(representantes);
        }
    }
    
    /**
     * Both flags throw ConfigurationException through the getter when the parameter is missing.
     */
    public boolean isDataCabecalho(){
        return this.getParametroOrdemCompra().getLocalDataEntregaOC().equals(LocalDataEntregaOC.CABECALHO);
    }
    
    public boolean isDataItem(){
        return this.getParametroOrdemCompra().getLocalDataEntregaOC().equals(LocalDataEntregaOC.ITENS);
    }
    
    /**
     * In alteracao mode the supplier is editable only if the order is EM_ABERTO, the user has
     * change access for the current filial and getContemLiquidacao is false. Every other mode uses
     * the inverse of getDadosEnabled.
     */
    public Boolean getFornecedorDisabled() {
        Boolean disabled = true;
        
        // disabled starts as true and is assigned only after each check succeeds. Any exception,
        // including a null mode in equalsIgnoreCase, is reported and leaves the field disabled.
        try {
            if (this.getBean().getModo().equalsIgnoreCase("alteracao")) {
                
                OrdemCompra oc = this.getPojo();
                StatusOrdemCompra status = oc.getStatusOrdemCompra();
                
                if (status == StatusOrdemCompra.EM_ABERTO) {
                    
                    Usuario usuario = this.getAcessoService().getUsuario();
                    Filial filial = this.getAcessoService().getFilial();
                    
                    boolean contemAcesso = NullUtil.booleanNotNull(this.getControleAcessoOrdemCompraBO().contemAcessoAlteracaoOrdemCompra(filial, usuario));
                    
                    if(contemAcesso){
                        disabled = NullUtil.booleanNotNull(this.getOrdemCompraBO().getContemLiquidacao(oc));
                    } else {
                        disabled = true;
                    }
                } else {
                    disabled = true;
                }
            } else {
                disabled = !this.getBean().getDadosEnabled();
            }
        } catch (Exception e) {
            this.getMessageService().exception(e);
        }
        
        return disabled;
    }
    
    /**
     * Reopening is offered only in consulta mode, with open/close permission, for a FECHADA order
     * that getEntrouOrdemCompraPorCompleto says is not fully received. Short-circuiting means that
     * BO query runs only when the earlier checks pass.
     */
    public Boolean getHabilitaAbrirOC(){
        if(this.isModoConsulta() && this.isPodeAbrirFecharOC() && this.getPojo().getStatusOrdemCompra() == StatusOrdemCompra.FECHADA && !this.getOrdemCompraBO().getEntrouOrdemCompraPorCompleto(this.getPojo())){
            return true;
        }
        
        return false;
    }
    
    /**
     * Closing is offered only in consulta mode, with open/close permission, for a
     * FECHADA_PARCIALMENTE order.
     */
    public Boolean getHabilitaFecharOC(){
        if(this.isModoConsulta() && this.isPodeAbrirFecharOC() && this.getPojo().getStatusOrdemCompra() == StatusOrdemCompra.FECHADA_PARCIALMENTE){
            return true;
        }
        
        return false;
    }
    
    /**
     * A null bean or null mode counts as not consulta.
     */
    private boolean isModoConsulta(){
        if(this.getBean() != null && NullUtil.stringNotNull(this.getBean().getModo()).equals("consulta")){
            return true;
        }
        
        return false;
    }
    
    private boolean isPodeAbrirFecharOC(){
        return  NullUtil.booleanNotNull(this.getControleAcessoOrdemCompraBO().contemAcessoAbrirFecharOC(this.getAcessoService().getFilial(), this.getAcessoService().getUsuario()));
    }
    
    public Date getDataEntrega() {
        return dataEntrega;
    }

    public void setDataEntrega(Date dataEntrega) {
        this.dataEntrega = dataEntrega;
    }

    public List<SelectItem> getRepresentantes() {
        return representantes;
    }
    
    @Override
    public void setItensMestreDetalhe(Collection<ItemOrdemCompra> itensMestreDetalhe) {
        this.getMestreDetalhe().setItensMestreDetalhe(itensMestreDetalhe);
    }

    /**
     * Passes the current bean to the helper on every access, so the helper works on the bean
     * current at call time; a helper that was never injected causes a NullPointerException here.
     */
    public OrdemCompraMestreDetalheHelper<Bean, Pojo, ItemOrdemCompra> getMestreDetalhe() {
        this.mestreDetalhe.setBean(this.getBean());
        
        return mestreDetalhe;
    }
   
    /**
     * Casts the framework's bean facade, which must be an OrdemCompraCadastroFacade or a
     * ClassCastException follows.
     */
    public OrdemCompraCadastroFacade<OrdemCompra> getoOrdemCompraFacade() {
        return (OrdemCompraCadastroFacade<OrdemCompra>) this.getBeanFacade();
    }

    public void setMestreDetalhe(OrdemCompraMestreDetalheHelper<Bean, Pojo, ItemOrdemCompra> mestreDetalhe) {
        this.mestreDetalhe = mestreDetalhe;
    }

    public ParametroOrdemCompra getParametroOrdemCompra() {
        if(this.parametroOrdemCompra == null){
            throw new ConfigurationException("Parametros de ordem de compra não configurado");
        }
        
        return parametroOrdemCompra;
    }

    public void setParametroOrdemCompra(ParametroOrdemCompra parametroOrdemCompra) {
        this.parametroOrdemCompra = parametroOrdemCompra;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
        if(this.ordemCompraBO == null){
            throw new ConfigurationException("BO de ordem de compra não configurado.");
        }
        return ordemCompraBO;
    }

    public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
        this.ordemCompraBO = ordemCompraBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if(this.acessoService == null){
            throw new ConfigurationException("Acesso Service não informado.");
        }

        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }


    public ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra> getControleAcessoOrdemCompraBO() {
        if(this.controleAcessoOrdemCompraBO == null){
            throw new ConfigurationException("BO do controle de acesso da ordem de compra não configurado.");
        }
        
        return controleAcessoOrdemCompraBO;
    }

    public void setControleAcessoOrdemCompraBO(ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra> controleAcessoOrdemCompraBO) {
        this.controleAcessoOrdemCompraBO = controleAcessoOrdemCompraBO;
    }

}
