/*
 * Backs a stock-movement search screen that covers one selected branch. executaConsulta defaults
 * the period to the current month, validates the filter, computes and keeps the totals (previous
 * stock, entries, exits, current stock), runs the inherited search and then preloads the
 * origin-document number of each row. Row helpers resolve document numbers, transfer origin or
 * destination and attached DANFE ids through two caches keyed by movement-relation id: one lives
 * in a field across requests, the other in a RequestReference. imprimir turns the current results
 * into report rows and hands them to the injected print dialog bean. Collaborators are injected
 * through setters, and their getters throw a ConfigurationException when one was never set.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.RelacaoMovimentoEstoqueBO;
import com.ats.estoque.model.facade.MovimentoEstoqueConsultaFacade;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoqueLocalizacao;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.ConsultaMovEstoqueAux;
import com.ats.estoque.model.pojo.auxiliar.ConsultaMovEstoqueAuxTotal;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalMovimentacaoEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoAnexoDocumento;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.estoque.model.util.TipoMovEstoqueUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Consulta com dados somente para uma filial.
 */
@SuppressWarnings("unchecked")
public class MovimentoEstoqueConsultaBeanImpl<Pojo extends MovimentoEstoque,Filtro extends MovimentoEstoqueFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {
    
    private static final long serialVersionUID = -7883446329202207006L;
    private static final Logger logger = Logger.getLogger(MovimentoEstoqueConsultaBeanImpl.class);
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private DialogoImpressaoBean<MovimentoEstoqueFilter> relatorioMovimentacaoEstoqueBean;
    private ProdutoBO<Produto> produtoBO;
    private FilialFacade<Filial> filialFacade;
    private AcessoService<Permissao> acessoServ;
    /**
     * executaConsulta fills these three figures, and the lazy getters below and imprimir reuse
     * them.
     */
    private TotalMovimentacaoEstoque totalMovimentacaoEstoque;
    private Double estoqueAnterior;
    private Double estoqueAtual;
    private MovimentoEstoqueConsultaFacade<Filtro> consultaFacade;
    private RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO;
    /**
     * Origin documents keyed by relation id; descreveDocumento rebuilds the map and the reference
     * whenever the reference yields no map.
     */
    private RequestReference<Map<Long, DocumentoOrigemEstoque<RelacaoMovimentoEstoque, Persistent>>> cacheOrigem;
    /**
     * Document numbers keyed by relation id, filled by executaConsulta and
     * descreveNumeroDocumento; nothing in this class ever clears it, so entries survive across
     * searches.
     */
    private HashMap<Long, String> cacheNumeroDocumento;
    
    /**
     * Only a Produto filter item yields choices, read from a fresh load through the product BO and
     * sorted by description; no filter, no item or a non-product item gives an empty list.
     */
    public List<SelectItem> getSelecaoRelacionamentoGrade() {
        List<SelectItem> retorno = new ArrayList<>();

        if(getFiltro() != null && getFiltro().getItem() != null){
            // The item is deproxied first so the instanceof Produto test below sees the real class
            // and not a lazy-loading proxy.
            getFiltro().setItem(PersistentUtil.deproxy(getFiltro().getItem(),Item.class));
        }
        
        if (getFiltro() != null && getFiltro().getItem() != null && getFiltro().getItem() instanceof Produto) {
            Produto produto = getProdutoBO().busca((Produto)getFiltro().getItem());
            for (RelacionamentoGrade grade : NullUtil.listNotNull(produto.getRelacionamentosGrade())) {
                retorno.add(new SelectItem(grade, getRelacionamentoGradeBO().getDescricao(grade)));
            }

            // A blank null option is added only when there are two or more grids, so a product
            // with a single grid offers no empty choice.
            if (NullUtil.length(retorno) > 1) {
                retorno.add(0, new SelectItem(null, ""));
            }
            
            retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
            return retorno;
        } else {
            return retorno;
        }
    }
    
    /**
     * True only after a search that returned at least one row.
     */
    public Boolean isConsultaComDados(){
        if(getConsultou() && getDadosPesquisa() != null && getDadosPesquisa().size() > 0){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * pdf, word and excel differ only in the format code they pass to imprimir: PDF, RTF and XLS.
     */
    public void pdf() {
        imprimir("PDF");
    }

    public void word() {
        imprimir("RTF");
    }
    
    public void excel() {
        imprimir("XLS");
    }
    
    /**
     * Does nothing when there are no results; otherwise each row becomes a ConsultaMovEstoqueAux
     * with the totals attached, the list is stored in the filter and the dialog bean is asked for
     * the download. Any exception, including one from a single row, ends the whole print and goes
     * to the message service.
     */
    public void imprimir(String formato) {
        try {   
            if(!NullUtil.collectionNotNull(getDadosPesquisa()).isEmpty()){         
                MovimentoEstoqueFilter relatorioFiltro = getFiltro();       
                Collection<ConsultaMovEstoqueAux> dados = new ArrayList<>();
                // Fetched once per call for the current filter, and this one object is shared by
                // every row.
                TotalMovimentacaoEstoque totalMovEstoque = this.getConsultaFacade().totalizaMovimentacao((MovimentoEstoqueFilter) getFiltro());
                for(Pojo pojo : getDadosPesquisa()){                
                    ConsultaMovEstoqueAux consultaMovEstoqueAux = new ConsultaMovEstoqueAux();
                    
                    consultaMovEstoqueAux.setItem(pojo.getItem()); 
                    consultaMovEstoqueAux.setPrecoMedioAnterior(pojo.getPrecoMedioAnterior());
                    consultaMovEstoqueAux.setPessoa(pojo.getPessoa());
                    // The number comes from the document-number cache, so rows preloaded by
                    // executaConsulta cost no query; the row must have a relation, or the call
                    // throws and the catch block ends the print.
                    consultaMovEstoqueAux.setDocMovEstoque(this.getDocMovEstoque(pojo.getRelacaoMovimentoEstoque().getId()));
                    consultaMovEstoqueAux.setEstoqueAnterior(pojo.getEstoqueAnterior());
                    consultaMovEstoqueAux.setEstoque(pojo.getEstoque());
                    consultaMovEstoqueAux.setDataMovimento(DateUtil.somenteData(pojo.getDataMovimento()));
                    consultaMovEstoqueAux.setRelacionamentoGrade(pojo.getRelacionamentoGrade());
                    consultaMovEstoqueAux.setPrecoCusto(pojo.getPrecoCusto());
                    consultaMovEstoqueAux.setPrecoMedio(pojo.getPrecoMedio());
                    consultaMovEstoqueAux.setQuantidade(pojo.getQuantidade());
                    consultaMovEstoqueAux.setTipoMovEstoque(pojo.getTipoMovEstoque());
                    consultaMovEstoqueAux.setTipoMovimentacaoEstoque(TipoMovEstoqueUtil.converteCodigo(pojo.getTipoMovEstoque()));
                    consultaMovEstoqueAux.setOrigemDestinoTransferencia(this.buscaOrigemDestinoTransferencia(pojo));
                    consultaMovEstoqueAux.setLocalizacaoEstoque(this.retornaLocalizacaoPrincipal(pojo));
                    
                    ConsultaMovEstoqueAuxTotal consultaMovEstoqueAuxTotal = new ConsultaMovEstoqueAuxTotal();
                    consultaMovEstoqueAuxTotal.setTotalMovimentacaoEstoque(totalMovEstoque);
                    // Recomputed through the facade for every row with the same filter, which
                    // means one call per row.
                    consultaMovEstoqueAuxTotal.setEstoqueAnterior(this.getConsultaFacade().calculaEstoqueAnterior((MovimentoEstoqueFilter) getFiltro()));
                    // Uses the figures kept by the last executaConsulta, not the local totals:
                    // previous 10 plus entries 5 minus exits 3 gives 12.
                    consultaMovEstoqueAuxTotal.setEstoqueAtual(estoqueAtual);
                    consultaMovEstoqueAux.setTotal(consultaMovEstoqueAuxTotal);
                    
                    dados.add(consultaMovEstoqueAux);   
                }
                if(!dados.isEmpty()){
                    relatorioFiltro.setDados(dados);  
                }                
                this.relatorioMovimentacaoEstoqueBean.setFormato(formato);
                this.relatorioMovimentacaoEstoqueBean.setFiltro(relatorioFiltro);
                this.relatorioMovimentacaoEstoqueBean.baixarZipado(false);
            }
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }
    
    /**
     * Clearing both dates makes the next executaConsulta fall back to the current month; the
     * selected branches stay in the filter.
     */
    @Override
    public String reiniciaConsulta() {
        getFiltro().setItem(null);
        getFiltro().setRelacionamentoGrade(null);
        getFiltro().setDataInicio(null);
        getFiltro().setDataFinal(null);
        return super.reiniciaConsulta();
    }
    
    @Override
    public String executaConsulta() {
        try {
            // The current month is used only when both dates are empty; a single date is left as
            // given.
            if(getFiltro().getDataInicio() == null && getFiltro().getDataFinal() == null) {
                getFiltro().setDataInicio(DateUtil.getInicioMes());
                getFiltro().setDataFinal(DateUtil.getFinalMes());
            }
            
            ListaMensagens msg = new ListaMensagens();
    	    validaFiltros(getFiltro(), msg);
            // Totals are computed before the search runs and kept in fields for the summary
            // getters and imprimir.
            totalMovimentacaoEstoque = this.getConsultaFacade().totalizaMovimentacao((MovimentoEstoqueFilter) getFiltro());
            estoqueAnterior = this.getConsultaFacade().calculaEstoqueAnterior((MovimentoEstoqueFilter) getFiltro());
            // For example, previous stock 100 with 40 in and 25 out gives a current stock of 115; none without a product.
            estoqueAtual = estoqueAnterior == null ? null : estoqueAnterior + totalMovimentacaoEstoque.getTotalEntradas() - totalMovimentacaoEstoque.getTotalSaidas(); 

            super.executaConsulta();

            // An empty result resets the searched flag, so isConsultaComDados and getSelecaoFilial
            // act as before a search; the message is raised as a ValidationException and the catch
            // below reports it.
            if (getConsultou() && (getDadosPesquisa() == null || getDadosPesquisa().size() == 0)) {
                setConsultou(false);
                throw new ValidationException("Não há dados para a filtragem informada.");
            }
            if(cacheNumeroDocumento == null) {
                cacheNumeroDocumento = new HashMap<>();
            }           
            // Preloads each row's document number so later getDocMovEstoque calls hit the cache;
            // rows without a relation are skipped.
            for(Pojo pojo : NullUtil.listNotNull(getDadosPesquisa())) {           
            	if (pojo.getRelacaoMovimentoEstoque() != null) {
            	    cacheNumeroDocumento.put(pojo.getRelacaoMovimentoEstoque().getId(), getRelacaoMovimentoEstoqueBO().descreveNumeroDocumentoOrigem(pojo.getRelacaoMovimentoEstoque().getId()));
				}           	
            }   
            return null;
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        
        return null;
    }
    
    @Override
    public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
    	// Requires at least one branch and an end date not before the start date; the dates are
    	// compared only when both are filled in.
    	MovimentoEstoqueFilter filter = (MovimentoEstoqueFilter) filtro;
		if (NullUtil.isEmpty(filter.getFiliais())) {
		    msg.adicionarErro("O preenchimento do campo filial é obrigatório.");
		}
		if (filter.getDataFinal() != null && filter.getDataInicio() != null && filter.getDataFinal().before(filter.getDataInicio())) {
			msg.adicionarErro("A data inicial precisa ser menor que a data final.");
		}
    	super.validaFiltros(filtro, msg);
    }

    /**
     * For a transfer, returns the other branch: the origin branch on an entry, the destination
     * branch on an exit. Any other movement gets an empty Pessoa, never null.
     */
    public Pessoa buscaOrigemDestinoTransferencia(Pojo movimento) {       
        if(movimento.getRelacaoMovimentoEstoque() instanceof TransferenciaRelacaoEstoque) {
            if(TipoMovEstoqueUtil.isEntrada(movimento.getTipoMovEstoque())){
                return ((TransferenciaRelacaoEstoque)movimento.getRelacaoMovimentoEstoque()).getTransferenciaEstoqueItem().getTransferenciaEstoque().getFilialOrigem();
            } else {
                return ((TransferenciaRelacaoEstoque)movimento.getRelacaoMovimentoEstoque()).getTransferenciaEstoqueItem().getTransferenciaEstoque().getFilialDestino();
            }
        }
        return new Pessoa();
    }
    
    /**
     * Método que pega a filial selecionado para usar no filtro.
     * @return código da filial selecionada
     */
    public String getSelecaoFilial() {
        // Before a search, returns the code of the logged-in user's branch; after one, the code of
        // the first branch in the filter, or an empty string when the filter has none.
        if(!getConsultou()) {
            return getAcessoServ().getFilial().getCodigo().toString();
        } else {
            if(!NullUtil.isEmpty(getFiltro().getFiliais())){
                return getFiltro().getFiliais().iterator().next().getCodigo().toString();
            }
        }
        return "";
    }
    
    /**
     * Método para pegar a filial selecionado.
     * @param filial
     */
    public void setSelecaoFilial(String filial) {
        // Replaces any earlier branch list with only the branch found by this code, so the query
        // covers a single branch.
        getFiltro().setFiliais(new ArrayList<>());
        Filial buscado = new Filial();
        buscado = getFilialFacade().buscaPeloCodigo(filial);
        getFiltro().getFiliais().add(buscado);
    }
    
    /**
     * Errors are logged and turned into null, so one bad row does not break the page.
     */
    public String getDocMovEstoque(Long idRelacao) {
        try {
            return descreveNumeroDocumento(idRelacao);
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }

    /**
     * Returns two lines, "Origem: code - name" and "Destino: code - name", for a transfer item; it
     * returns an empty string for a missing or non-transfer document and null after a logged
     * error.
     */
    public String getOrigemDestinoTransferencia(Long idRelacao) {
        try {		
            DocumentoOrigemEstoque<RelacaoMovimentoEstoque, Persistent> origem = descreveDocumento(idRelacao);
            if (origem == null || !(origem.getDocumento() instanceof TransferenciaEstoqueItem)) {
                return "";
            }
            TransferenciaEstoque transf = ((TransferenciaEstoqueItem)origem.getDocumento()).getTransferenciaEstoque();
            return new StringBuilder("Origem: ")
            		.append(transf.getFilialOrigem().getCodigoFilial()).append(" - ").append(transf.getFilialOrigem().getNome())
            		.append("\nDestino: ").append(transf.getFilialDestino().getCodigoFilial()).append(" - ").append(transf.getFilialDestino().getNome()).toString();
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }
    
    /**
     * Reads the DANFE_ENTRADA attachment id from the cached origin document; returns null for a
     * null id, for a missing document or when an error is logged.
     */
    public Long getIdDocDanfeEntrada(Long idRelacao) {
        try {
            DocumentoOrigemEstoque<RelacaoMovimentoEstoque, Persistent> origem = descreveDocumento(idRelacao);
            return origem == null ? null : (Long) origem.getAnexos().get(TipoAnexoDocumento.DANFE_ENTRADA);
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }

    // Descrição da primeira localização do movimento informado
    public String retornaLocalizacaoPrincipal(Pojo pojo) {
        // The loop returns on its first pass. Deproxying is needed before the location is read
        // through the concrete LocalizacaoFilial, and a null or empty collection gives an empty
        // string.
        if(!NullUtil.collectionNotNull(pojo.getLocalizacoes()).isEmpty()){
            for(Iterator iterator = pojo.getLocalizacoes().iterator(); iterator.hasNext();){
                MovimentoEstoqueLocalizacao movEstoqueLoc = (MovimentoEstoqueLocalizacao)iterator.next();
                LocalizacaoFilial localizacao = PersistentUtil.deproxy(movEstoqueLoc.getLocalizacaoFilial(),LocalizacaoFilial.class);
                return localizacao.getLocalizacao().getDescricao();
            }
        }
        return "";
    }
    
    /**
     * Memoizes origin documents per relation id. When the reference is missing or yields no map, a
     * new map and a new reference replace it, so cached entries last only as long as the reference
     * keeps the map. A null result from the BO is cached too, because the test uses containsKey
     * and not the value.
     */
    private synchronized DocumentoOrigemEstoque<RelacaoMovimentoEstoque, Persistent> descreveDocumento(Long idRelacao) {
        if (idRelacao == null) {
            return null;
        }
        Map<Long, DocumentoOrigemEstoque<RelacaoMovimentoEstoque, Persistent>> cache = cacheOrigem==null ? null : cacheOrigem.get();
        if (cache == null) {
            cache = new HashMap<>();
            cacheOrigem = new RequestReference<>(cache);
        }
        if (!cache.containsKey(idRelacao)) {
            cache.put(idRelacao, getRelacaoMovimentoEstoqueBO().descreveDocumentoOrigem(idRelacao));
        }
        return cache.get(idRelacao);
    }
    
    /**
     * Works like descreveDocumento but keeps its data in a plain field map, so entries persist
     * across requests and searches; synchronized serializes access to that shared map.
     */
    private synchronized String descreveNumeroDocumento(Long idRelacao) {
       if (idRelacao == null) {
           return "";
       }
       if (cacheNumeroDocumento == null) {
           cacheNumeroDocumento = new HashMap<>();
       }
       if (!cacheNumeroDocumento.containsKey(idRelacao)) {
           cacheNumeroDocumento.put(idRelacao, getRelacaoMovimentoEstoqueBO().descreveNumeroDocumentoOrigem(idRelacao));
       }
       return cacheNumeroDocumento.get(idRelacao);
   }
     
    /**
     * Results grid shows at most 18 rows by default.
     */
    public int getDefaultMaximoLinhas() {
        return 18;
    }
    
    public FilialFacade<Filial> getFilialFacade() {
        return filialFacade;
    }

    public void setFilialFacade(FilialFacade<Filial> filialFacade) {
       this.filialFacade = filialFacade;
    }
    
    public AcessoService<Permissao> getAcessoServ() {
        return acessoServ;
    }

    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }
    
    /**
     * Queries the facade only if no search has set the totals yet.
     */
    public TotalMovimentacaoEstoque getTotalMovimentacao() {
        if(totalMovimentacaoEstoque == null){
            totalMovimentacaoEstoque = this.getConsultaFacade().totalizaMovimentacao((MovimentoEstoqueFilter) getFiltro());
        }
        return totalMovimentacaoEstoque;
    }
    
    public Double getEstoqueAnterior(){
        if(estoqueAnterior == null){
            estoqueAnterior = this.getConsultaFacade().calculaEstoqueAnterior((MovimentoEstoqueFilter) getFiltro());
        }
        return estoqueAnterior;
    }
    
    /**
     * Unlike the two getters above, this one requires estoqueAnterior and totalMovimentacaoEstoque
     * to be set already, normally by executaConsulta.
     */
    public Double getEstoqueAtual(){
        if(estoqueAtual == null && estoqueAnterior != null){
            estoqueAtual = estoqueAnterior + totalMovimentacaoEstoque.getTotalEntradas() - totalMovimentacaoEstoque.getTotalSaidas();
        }
        return estoqueAtual;
    }
    
    // Fachadas e BOs
    public MovimentoEstoqueConsultaFacade<Filtro> getConsultaFacade() {
        // Each collaborator getter fails at once with a ConfigurationException when its setter was
        // never called, instead of returning null.
        if(consultaFacade == null){
            throw new ConfigurationException("Você não configurou a fachada de consulta corretamente.");
        }
        return consultaFacade;
    }

    public void setConsultaFacade(MovimentoEstoqueConsultaFacade<Filtro> consultaFacade) {
        this.consultaFacade = consultaFacade;
    }
    
    public RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> getRelacaoMovimentoEstoqueBO() {
        if(relacaoMovimentoEstoqueBO == null){
            throw new ConfigurationException("BO de relação de movimento de estoque não informado.");
        }
        return relacaoMovimentoEstoqueBO;
    }

    public void setRelacaoMovimentoEstoqueBO(RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO) {
        this.relacaoMovimentoEstoqueBO = relacaoMovimentoEstoqueBO;
    }
    
    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if(relacionamentoGradeBO == null){
            throw new ConfigurationException("BO de relacionamento de grade não informado.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }
    
    public DialogoImpressaoBean<MovimentoEstoqueFilter> getRelatorioMovimentacaoEstoqueBean() {
        if(relatorioMovimentacaoEstoqueBean == null){
            throw new ConfigurationException("RelatorioMovimentacaoEstoqueBean não configurado.");
        }
        return relatorioMovimentacaoEstoqueBean;
    }

    public void setRelatorioMovimentacaoEstoqueBean(DialogoImpressaoBean<MovimentoEstoqueFilter> relatorioMovimentacaoEstoqueBean) {
        this.relatorioMovimentacaoEstoqueBean = relatorioMovimentacaoEstoqueBean;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if(produtoBO == null){
            throw new ConfigurationException("BO de produto não informado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }
    // Fim fachadas e BOs
}
