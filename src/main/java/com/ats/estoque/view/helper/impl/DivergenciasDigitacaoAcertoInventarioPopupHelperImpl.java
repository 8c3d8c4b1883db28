/*
 * Backs a popup that lists inventory-adjustment items whose typed counts diverge, and lets the
 * user print them as a PDF report, confirm the adjustment anyway, or cancel. exibir stores the
 * items and message and then opens the popup. The sortable table is built lazily from those items
 * on first access and dropped by ocultar, so each new showing rebuilds it. Confirming hides the
 * popup and returns the outcome of the adjustment bean's confirmarComDivergencias. Collaborators
 * arrive through setters, and their getters throw ConfigurationException while unset; the items
 * and message are exempt and may be null.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.facade.AcertoInventarioCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItensDivergentesDigitacaoAcertoEstoqueAux;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciasDigitacaoAcertoInventarioFilter;
import com.ats.estoque.view.bean.impl.AcertoInventarioDialogoManutencaoBeanImpl;
import com.ats.estoque.view.helper.DivergenciasDigitacaoAcertoInventarioPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DivergenciasDigitacaoAcertoInventarioPopupHelperImpl extends AbstractPopupHelper implements DivergenciasDigitacaoAcertoInventarioPopupHelper {

    
    
     private MessageService                                                                messageService;
     private AcessoService<Permissao>                                                      acessoService;
     private ConfiguracaoTabelaFacade                                                      fachadaConfiguracao;
    private DialogoImpressaoBean<RelatorioDivergenciasDigitacaoAcertoInventarioFilter>    dialogoImpressaoDivergenciasBean;

    private AcertoInventarioDialogoManutencaoBeanImpl<AcertoInventario>                         acertoBean;
    private AcertoInventarioCadastroFacade<AcertoInventario>                                    acertoInventarioCadastroFacade;
    /**
     * Set by exibir and read by the table, the visibility check and the report filter; null is
     * allowed here.
     */
    private Collection<ItensDivergentesDigitacaoAcertoEstoqueAux>                                    itensRel;
    private String                                                                                   mensagem;
    
    
    /**
     * Cached table, null until the first getTabelaOrdenavelItem call and reset to null by ocultar.
     */
    private TabelaOrdenavelHelper<ItensDivergentesDigitacaoAcertoEstoqueAux>                                    tabelaOrdenavelItem;
    
     /**
      * Page size the table helper reports through getDefaultMaximoLinhas.
      */
     private final Integer DEFAULT_MAXIMO_LINHAS          = 10;
    
    
    
    
    
    
    
    @Override
    public String exibir(Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> itensRel, String mensagem) {

        // Items and message are stored before super.exibir, so the opened popup reads the new
        // values rather than those from an earlier showing.
        setItensRel(itensRel);
        setMensagem(mensagem);

        return super.exibir();
    }

    @Override
    public Boolean getTabelaItemVisivel() {
        // Drives whether the view renders the table; it is the negation of NullUtil.isEmpty on the
        // current items.
        return !NullUtil.isEmpty(getItensRel());
    }

    public TabelaOrdenavelHelper<ItensDivergentesDigitacaoAcertoEstoqueAux> getTabelaOrdenavelItem() {
        if (tabelaOrdenavelItem == null) {
            // The table shows only this captured collection until ocultar clears the cache; later
            // setItensRel calls don't reach an already built table.
            final Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> listaDados = NullUtil.collectionNotNull(getItensRel());
            final String nomeView = "itensDivergentesMestreDetalhe";
            // Resolved eagerly, so an unset facade throws ConfigurationException when the table is
            // first requested. The local shadows the field so that the anonymous helper can
            // capture it.
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();

            final AbstractTabelaOrdenavelHelper<ItensDivergentesDigitacaoAcertoEstoqueAux> helper = new AbstractTabelaOrdenavelHelper<ItensDivergentesDigitacaoAcertoEstoqueAux>() {

                @Override
                protected void atualizaOrdenacao(final Collection<SearchFilterColumn> colunas) {
                    // não faz nada
                }

                @Override
                protected List<ItensDivergentesDigitacaoAcertoEstoqueAux> getListaDados() {
                    // Returns a new ArrayList on every call, so whatever the helper does to the
                    // list leaves listaDados unchanged.
                    return new ArrayList<ItensDivergentesDigitacaoAcertoEstoqueAux>(listaDados);
                }

                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                @Override
                protected String getNomeView() {
                    return "itensDivergentesMestreDetalhe";
                }
                @Override
                public int getDefaultMaximoLinhas() {
                    return DEFAULT_MAXIMO_LINHAS;
                }
            };
			this.tabelaOrdenavelItem = helper;
        }
        return this.tabelaOrdenavelItem;
    }

    @Override
    public void gerarRelatorio() {
       
        try {
            // The filter combines the inventory date from the adjustment bean's pojo, the current
            // branch and user from acessoService, and the same items the table shows.
            final RelatorioDivergenciasDigitacaoAcertoInventarioFilter filtro = new RelatorioDivergenciasDigitacaoAcertoInventarioFilter();
            filtro.setDataDigitacaoIventario(getAcertoBean().getPojo().getDataDoInventario());
            filtro.setFilial(getAcessoService().getFilial());
            filtro.setUsuario(getAcessoService().getUsuario());
            filtro.setItensRelatorio(getItensRel());
            getDialogoImpressaoDivergenciasBean().setFiltro(filtro);
            // The format is always fixed to PDF, and baixarZipado is then invoked with false.
            getDialogoImpressaoDivergenciasBean().setFormato("PDF");
            getDialogoImpressaoDivergenciasBean().baixarZipado(false);

            
        } catch(final Exception e){
            // Any failure, including a ConfigurationException from an unset getter, is reported
            // through the message service instead of propagating. If messageService itself is
            // unset, this call throws in turn.
            getMessageService().exception(e);
        }      

        
    }

    @Override
    public String confirmar() {
        // Hiding first clears the cached table before the bean's confirmation runs; the bean's
        // returned string becomes this action's result.
        ocultar();
        return getAcertoBean().confirmarComDivergencias();
    }

    @Override
    public String cancelar() { 
          // Cancelling only hides the popup; nothing is confirmed on the adjustment bean.
          return ocultar();
    }

    @Override
    public String ocultar() {
        // Dropping the cache makes the next getTabelaOrdenavelItem rebuild the table from whatever
        // items the next exibir stores.
        this.tabelaOrdenavelItem = null;
        return super.ocultar();
    }

    @Override
    public void setDialogoImpressaoBean(DialogoImpressaoBean<RelatorioDivergenciasDigitacaoAcertoInventarioFilter> dialogoImpressaoBean) {
       // This interface setter writes the same field as setDialogoImpressaoDivergenciasBean, so
       // either injection path configures the report bean.
       dialogoImpressaoDivergenciasBean = dialogoImpressaoBean;
    }

    @Override
    public void setAcertoBean(AcertoInventarioDialogoManutencaoBeanImpl<AcertoInventario> acertoBean) {
        this.acertoBean = acertoBean;
    }

    public AcertoInventarioDialogoManutencaoBeanImpl<AcertoInventario> getAcertoBean() {
        // Fails fast with a configuration error instead of a NullPointerException in
        // gerarRelatorio or confirmar.
        if (this.acertoBean == null) {
			throw new ConfigurationException("Bean do acerto de inventario não configurado.");
        }
        return this.acertoBean;
    }

    

     public MessageService getMessageService() {

        if (this.messageService == null) {
            throw new ConfigurationException("Serviço de menssagem não configurado.");
        }

        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

     public AcessoService<Permissao> getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("O acessoService não configurado.");
        }

        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

     public DialogoImpressaoBean<RelatorioDivergenciasDigitacaoAcertoInventarioFilter> getDialogoImpressaoDivergenciasBean() {
        if (this.dialogoImpressaoDivergenciasBean == null) {
            throw new ConfigurationException("Bean do relatório de divergencia não configurado.");
        }

        return dialogoImpressaoDivergenciasBean;
    }

     public void setDialogoImpressaoDivergenciasBean(DialogoImpressaoBean<RelatorioDivergenciasDigitacaoAcertoInventarioFilter> dialogoImpressaoDivergenciasBean) {
        this.dialogoImpressaoDivergenciasBean = dialogoImpressaoDivergenciasBean;
    }

    public AcertoInventarioCadastroFacade<AcertoInventario> getAcertoInventarioCadastroFacade() {
        if (this.acertoInventarioCadastroFacade == null) {
            throw new ConfigurationException("A fachada de acerto de inventário não foi configurada corretamente");
        }

        return acertoInventarioCadastroFacade;
    }

    public void setAcertoInventarioCadastroFacade(AcertoInventarioCadastroFacade<AcertoInventario> acertoInventarioCadastroFacade) {
        this.acertoInventarioCadastroFacade = acertoInventarioCadastroFacade;
    }

    /**
     * Unlike the collaborator getters, this has no null check, because callers such as the table
     * builder and getTabelaItemVisivel handle null items themselves.
     */
    public Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> getItensRel() {
        return itensRel;
    }

    public void setItensRel(Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> itensRel) {
        this.itensRel = itensRel;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
    

    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
       // Checked on every call; getTabelaOrdenavelItem depends on this to fail at table creation
       // when the facade was never injected.
       if (this.fachadaConfiguracao == null){
			throw new ConfigurationException("FachadaConfiguracao não configurado.");
      } 
      	 return fachadaConfiguracao;
    }

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}
    
}
