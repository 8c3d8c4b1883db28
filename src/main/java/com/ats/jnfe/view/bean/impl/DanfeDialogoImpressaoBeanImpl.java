/*
 * Drives the print dialog for outgoing fiscal notes: it picks which report model to render and
 * guards every export. getFiltro fills the shared DanfeFilter once from request parameters or
 * attributes, and turns a bare outgoing-document id into a product id or a service id. Each export
 * first validates printing through the note facade, then marks the note as printed, and only then
 * delegates to the generic dialog bean; the PDF paths also set the item type and the report model.
 * Every validation, marking and lookup uses the filter's documentoSaidaId, so some export methods
 * switch that id before delegating.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.enumeration.TipoItemNotaEletronica;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.facade.NotaFiscalPedidoFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.jnfe.view.bean.DanfeDialogoImpressaoBean;
import com.ats.jnfe.view.helper.EmissaoBoletoNFeHelper;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;

import java.security.InvalidParameterException;
import java.util.Collection;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Bean do diálogo de impressão do DANFE. */
public class DanfeDialogoImpressaoBeanImpl extends GenericDialogoImpressaoBean<DanfeFilter> implements DanfeDialogoImpressaoBean {    
	/** Logging do bean. */
	private static final Logger logger = LoggerFactory.getLogger(DanfeDialogoImpressaoBeanImpl.class);
	private static final long serialVersionUID = 2966450199030781905L;

	/**
	 * Report model names passed to setNomeModelo. A Manual variant is chosen when the company does
	 * not use electronic notes, the plain name when it does.
	 */
	private static final String IMPRESSAO_DANFE = "impressaoDanfe";
	private static final String IMPRESSAO_DANFE_MANUAL = "impressaoDanfeManual";
	private static final String IMPRESSAO_NFSE = "impressaoNfse";
	private static final String IMPRESSAO_NFSE_MANUAL = "impressaoNfseManual";	
	private static final String IMPRESSAO_NFSE_MIGRATE = "impressaoNfseMigrate";
	private static final String IMPRESSAO_NFSE_SP = "impressaoNfseSp"; 
            	
	/** Serviço de parâmetro da NF-E. */
	private ParametroNFe parametroNFe;
	/** Gerenciador de notas no Pedido. */
	private NotaFiscalPedidoFacade<DocumentoSaida> notaFiscalPedidoFacade;
	/** Helper para emissão de boleto. */
	private EmissaoBoletoNFeHelper emissaoBoletoNFeHelper;
	/**
	 * Loads outgoing documents by id, and tells conjugated and service notes apart when the filter
	 * is resolved.
	 */
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	/** Regras de negócio genéricas para todos os documentos fiscais */
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	/** Regras de negócio para pedidos. */
	private PedidoBO<Pedido> pedidoBO;
	/** Indica se a empresa possui NFE ou NFSE. */
	private Boolean possuiNotaFiscalEletronica;
	
	/** Guarda, por requisição, se o DANFE pode ser impresso. */
	private RequestReference<Boolean> podeImprimirDanfe;
	
	/** Indica se o filtro já foi inicializado a partir dos atributos da requisição. */
	private boolean filtroInicializado = false;
    
    /** {@inheritDoc} */
	@Override
	public DanfeFilter getFiltro() {
		DanfeFilter filtro = super.getFiltro();
		
		// Inicializando o filtro a partir dos atributos da requisição.
		if(!filtroInicializado) {
			logger.info("Montando os filtros.");
			Object id = getRequestAttribute("idNotaSaida");
			if (id != null) {
				// Parameters arrive as strings and are parsed, while request attributes are cast
				// straight to Long. A non-numeric string makes Long.valueOf throw.
				filtro.setDocumentoSaidaId((id instanceof String) ? Long.valueOf(id.toString()) : (Long) id);
			}
			
			id = getRequestAttribute("idNFProduto");
			if (id != null) {
				filtro.setDocumentoSaidaProdutoId((id instanceof String) ? Long.valueOf(id.toString()) : (Long) id);
			}
			
			id = getRequestAttribute("idNFServico");
			if (id != null) {
				filtro.setDocumentoSaidaServicoId((id instanceof String) ? Long.valueOf(id.toString()) : (Long) id);
			}
			
			id = getRequestAttribute("idPedido");
			if (id != null) {
				filtro.setPedidoId((id instanceof String) ? Long.valueOf(id.toString()) : (Long) id);
			}
			
			// An absent flag counts as false, and the filter is only written when the flag is
			// true, so an earlier true value is never cleared here.
			Boolean nfVariosPed = NullUtil.booleanNotNull((Boolean) getRequestAttribute("nfVariosPed"));			
			if (nfVariosPed) {
				filtro.setNotaVariosPedidos(nfVariosPed);
			}
			// Unlike the multi-order flag, this one is always written: it becomes false when the
			// attribute is absent.
			filtro.setCancelamentoFaturamento(NullUtil.booleanNotNull((Boolean) getRequestAttribute("cancelamentoFaturamento")));
			// Só o documento de saída foi informado: descobre se ele é de produto ou de serviço.
			if (NullUtil.longNotNull(filtro.getDocumentoSaidaId()) > 0
					&& NullUtil.longNotNull(filtro.getDocumentoSaidaProdutoId()) <= 0
					&& NullUtil.longNotNull(filtro.getDocumentoSaidaServicoId()) <= 0) {
				logger.debug("O ID do documento de saída foi informado, mas os do documento de produto/serviço não.");
				DocumentoSaida doc = getDocumentoSaidaBO().buscaPeloId(filtro.getDocumentoSaidaId());
				// An unknown id only logs a warning and leaves both specific ids unset.
				if (doc == null) {
					logger.warn("Não foi encontrado o documento de saída com id={}", filtro.getDocumentoSaidaId());
				} else if (getDocumentoSaidaBO().permiteNotaConjugada(doc)) { 
					filtro.setDocumentoSaidaProdutoId(filtro.getDocumentoSaidaId());
				} else if (getDocumentoSaidaBO().isNotaServico(doc)) {
					filtro.setDocumentoSaidaServicoId(filtro.getDocumentoSaidaId());
				} else { // default.
					filtro.setDocumentoSaidaProdutoId(filtro.getDocumentoSaidaId());
				}
			}
			
			// The boleto helper is initialized only when this flag is present and true; its getter
			// also copies idNotaSaida into it.
			Object tratarEmissaoBoletoEmail = getRequestAttribute("trataEmissaoBoletoEmail");
			if (tratarEmissaoBoletoEmail != null && NullUtil.booleanNotNull((Boolean)tratarEmissaoBoletoEmail)) {
				getEmissaoBoletoNFeHelper().inicializa();
			}
			filtroInicializado = true;
		}
		return filtro;
	}
	
    /** {@inheritDoc} */
	@Override
	public void setFiltro(DanfeFilter filtro) {
		super.setFiltro(filtro);
	}

    /** {@inheritDoc} */
    @Override
    public String terminar() {
    	// Precedence: the multi-order flow wins over cancellation, which wins over the default
    	// outcome. For the multi-order flow, acaoManutencao is set to incluir on the request
    	// before navigating.
    	if(getFiltro().getNotaVariosPedidos() != null && getFiltro().getNotaVariosPedidos()== true) {
    		HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
    		request.setAttribute("acaoManutencao", "incluir");
    		return "manutEmissaoNFPedidos";
    	}
    	if (NullUtil.booleanNotNull(getFiltro().getCancelamentoFaturamento())) {
			return "nfe.cancelamentoFat";
    	}
        return "nfe.terminar";
    }
    
    @Override
    protected Collection<Relatorio> listaRelatorios() {    	
    	Collection<Relatorio> rels = super.listaRelatorios();
    	// The document is looked up once, before the loop, by the current documentoSaidaId, and
    	// only the service branch uses it.
    	DocumentoFiscal doc = getDocumentoFiscalBO().buscaPeloId(getFiltro().getDocumentoSaidaId());
    	
    	// When no item type is set, the reports are returned exactly as the parent listed them.
    	if (getFiltro().getTipoItemNotaEletronica() != null) {
    		
    		for (Relatorio rel : rels) {    		
    			if (getFiltro().getTipoItemNotaEletronica() == TipoItemNotaEletronica.PRODUTO) { //NF tipo produto.
    				rel.setNomeModelo(getPossuiNotaFiscalEletronica() ? IMPRESSAO_DANFE : IMPRESSAO_DANFE_MANUAL);
    			} else { //NF tipo serviço.
    				
    				// For service notes, a migrated note takes precedence over the São Paulo
    				// model, and both fall back to the generic service model. Without NF-e, the
    				// manual model replaces the São Paulo and generic models but not the migrated
    				// one.
    				if (isNotaMigrate(doc)) {
    					rel.setNomeModelo(IMPRESSAO_NFSE_MIGRATE);
    				} else if (isMunicipioSP(doc)) {
    					rel.setNomeModelo(getPossuiNotaFiscalEletronica() ? IMPRESSAO_NFSE_SP : IMPRESSAO_NFSE_MANUAL);
					} else {
    					rel.setNomeModelo(getPossuiNotaFiscalEletronica() ? IMPRESSAO_NFSE : IMPRESSAO_NFSE_MANUAL);
                    }
    			}
    		}
    		return rels;
    	}
        return rels;
    }
    
	/**
	 * Delegates the migrated-note test to the fiscal document business object.
	 */
	private boolean isNotaMigrate(DocumentoFiscal doc) {
		return	getDocumentoFiscalBO().isNotaMigrate(doc);
	}
		
    /** {@inheritDoc} */
    @Override
    public String exibirPDFProduto() {        	
        // Order matters: the item type and the product id are set before exibirPDF runs, because
        // its model listing, validation and marking all read documentoSaidaId.
        getFiltro().setTipoItemNotaEletronica(TipoItemNotaEletronica.PRODUTO);
        getFiltro().setDocumentoSaidaId(getFiltro().getDocumentoSaidaProdutoId());        
        getRelatorio().setNomeModelo(getPossuiNotaFiscalEletronica() ? IMPRESSAO_DANFE : IMPRESSAO_DANFE_MANUAL);       
        
        return exibirPDF();
    }
    
    /** {@inheritDoc} */
    @Override
    public String exibirPDFServico() {
    	// The document is fetched by the service id that then replaces documentoSaidaId, so the
    	// migrated and São Paulo checks use the service document. Unlike
    	// listaRelatorios, this choice ignores the NF-e flag.
    	DocumentoFiscal doc = getDocumentoFiscalBO().buscaPeloId(getFiltro().getDocumentoSaidaServicoId());
    	getFiltro().setTipoItemNotaEletronica(TipoItemNotaEletronica.SERVICO);
		getFiltro().setDocumentoSaidaId(getFiltro().getDocumentoSaidaServicoId());		
		if (isNotaMigrate(doc)) {
			getRelatorio().setNomeModelo(IMPRESSAO_NFSE_MIGRATE); // Se a nota for migrada, usa o modelo da nota migrada.
		} else if (isMunicipioSP(doc)) {
			getRelatorio().setNomeModelo(IMPRESSAO_NFSE_SP);
		} else { // Senão usa o modelo padrão da nota de serviço.
			getRelatorio().setNomeModelo(IMPRESSAO_NFSE);						
		}
        return exibirPDF();
    }
    
    /** {@inheritDoc} */
	@Override
    public String exibirPDF() {
		// listaRelatorios is called for its effect on the report models and its returned
		// collection is ignored. It runs even when validation then fails.
		listaRelatorios();			
		if(!podeImprimir()) {
    		return null;
    	}
    	
    	// The note is marked before delegating, so the mark does not depend on how report
    	// generation turns out.
    	marcaQueFoiImpresso();
    	
        return super.exibirPDF();
    }
    
    /** {@inheritDoc} */
    @Override
    public String exibirPDFInline() {
    	// Validation happens before the note is loaded, so the model choice below only runs for
    	// printable notes.
    	if(!podeImprimir()) {
    		return null;
    	}
    	
    	DocumentoFiscal doc = getDocumentoFiscalBO().buscaPeloId(getFiltro().getDocumentoSaidaId());
    	// The model follows the note's own electronic type, not the filter's item type. ESTADO and
    	// NFC_E render the DANFE and PREFEITURA renders the service models. Any other type throws
    	// InvalidParameterException before the note is marked as printed.
    	TipoNotaEletronica tipoNota = doc.getNotaFiscalEletronica().getTipoNotaEletronica();
    	switch (tipoNota) {
    		case ESTADO:
    		case NFC_E:
    			getFiltro().setTipoItemNotaEletronica(TipoItemNotaEletronica.PRODUTO);
    	        getRelatorio().setNomeModelo(getPossuiNotaFiscalEletronica() ? IMPRESSAO_DANFE : IMPRESSAO_DANFE_MANUAL);
    	        break;
    		case PREFEITURA:
    			getFiltro().setTipoItemNotaEletronica(TipoItemNotaEletronica.SERVICO);
    			if (isNotaMigrate(doc)) {
    				getRelatorio().setNomeModelo(IMPRESSAO_NFSE_MIGRATE);
    	        // Se a nota é do município de SP, exibe o modelo específico!
    			}else if (MunicipioNfse.peloCodigoIbge(doc.getFilial().getEndereco().getCidade().getCodigoIBGE()) == MunicipioNfse.SAO_PAULO) {			
    				getRelatorio().setNomeModelo(IMPRESSAO_NFSE_SP); // Modelo da DANFSE.
    			} else { // Senão usa o modelo padrão da nota de serviço.
				getRelatorio().setNomeModelo(IMPRESSAO_NFSE);						
    			}
    			break;
    		default:
    			throw new InvalidParameterException(new StringBuilder("Tipo de nota inválido: ")
    					.append(tipoNota)
    					.toString());
    	}
    	marcaQueFoiImpresso();
    	// The document is passed to desanexa once its fields have been read, before the inline
    	// report is produced.
    	getDocumentoFiscalBO().desanexa(doc);

        return super.exibirPDFInline();
    }
    
    /** {@inheritDoc} */
	@Override
	public String exibirExcel() {
		// Same guard, mark and delegate sequence as the other exports. A failed validation returns
		// null, which in JSF keeps the current view, and the error has already gone to the message
		// service.
		if(!podeImprimir()) {
    		return null;
    	}
    	
    	marcaQueFoiImpresso();
    	
		return super.exibirExcel();
	}
    
    /** {@inheritDoc} */
	@Override
	public String exibirWord() {
		if(!podeImprimir()) {
    		return null;
    	}
    	
    	marcaQueFoiImpresso();
    	
		return super.exibirWord();
	}
	
	/** {@inheritDoc} */
	@Override
	public String exibir() {
		if(!podeImprimir()) {
    		return null;
    	}
    	
    	marcaQueFoiImpresso();    	
		return super.exibir();
	}
	
	/**
	 * @param doc - DocumentoFiscal.
	 * @return boolean.
	 */
	private boolean isMunicipioSP(DocumentoFiscal doc) {
		// Walks the document, branch, address and city, and returns false as soon as any link is
		// null. A missing IBGE code goes through NullUtil.integerNotNull before the municipality
		// lookup.
		if (doc != null && doc.getFilial() != null && doc.getFilial().getEndereco() != null 
				&& doc.getFilial().getEndereco().getCidade() != null 
				&& MunicipioNfse.peloCodigoIbge(NullUtil.integerNotNull(doc.getFilial().getEndereco().getCidade().getCodigoIBGE())) == MunicipioNfse.SAO_PAULO){
			return true;
		} 
		return false;
	}
	
	/**
	 * Reads the filter through super.getFiltro, which skips the request-based setup, so it checks
	 * whatever id is in the filter at that moment. Any exception from the facade becomes a user
	 * message and a false result.
	 */
	private boolean podeImprimir() {
		try {
			getNotaFiscalPedidoFacade().validaImpressaoNota(super.getFiltro().getDocumentoSaidaId());
			return true;
		} catch (Exception e) {
			getMsgService().exception(e);
			
			return false;
		}
	}
	
	/**
	 * Also reads through super, so it marks the id currently in the filter, which the product and
	 * service PDF methods may have replaced.
	 */
	private void marcaQueFoiImpresso() {
		DanfeFilter filtro = super.getFiltro();
		getNotaFiscalPedidoFacade().marcaQueFoiImpressoDanfe(filtro.getDocumentoSaidaId());
	}
	
	/** Busca o valor nos parâmetros da requisição e, se não houver, nos atributos. */
	private Object getRequestAttribute(String attr) {
		// Verifica primeiro os parâmetros da requisição.
		Object valor = ((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest()).getParameter(attr);
		// A parameter is always a String and wins over an attribute with the same name. Attributes
		// keep their stored type, which is why callers test instanceof String.
		if (valor != null) {
			return valor;
		}
		return ((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest()).getAttribute(attr);
	}
	
	/** Habilita a impressão do DANFE apenas para notas autorizadas ou canceladas. */
	public boolean validaStatusNFeHabImpDanfe(StatusInternoNFe status){
		boolean habilitaImpressao = false;
		if (status != null && (status.equals(StatusInternoNFe.AUTORIZADA) || status.equals(StatusInternoNFe.CANCELADA))) {
			habilitaImpressao = true;
		}
		
		return habilitaImpressao;
	}
		
	/** Indica se o DANFE da nota de produto pode ser impresso, calculado uma vez por requisição. */
	public boolean validaStatusNFeHabImpDanfeNfe() {
		// The cached value is reused while the reference holds one. Otherwise the result is
		// computed and stored in a new reference.
		Boolean podeImprimir = podeImprimirDanfe == null ? null : podeImprimirDanfe.get();
		if (podeImprimir == null) {
			DocumentoSaida doc = NullUtil.longNotNull(getFiltro().getDocumentoSaidaProdutoId()) > 0 ? getDocumentoSaidaBO().buscaPeloId(getFiltro().getDocumentoSaidaProdutoId()) : null;
			NotaFiscalEletronica nfe = doc != null ? doc.getNotaFiscalEletronica() : null;
			
			// A manual note is printable whatever its status. Example: produto id 0 means no
			// lookup, so the note and status are null and the result is false; a non-manual note
			// with status AUTORIZADA gives true.
			podeImprimir = (doc != null && NullUtil.booleanNotNull(doc.getNotaManual())) || validaStatusNFeHabImpDanfe(nfe == null ? null : nfe.getStatusInterno());
			podeImprimirDanfe = new RequestReference<>(podeImprimir);
		}
		return podeImprimirDanfe.get();
	}
	
	/** Carrega se a filial do usuário utiliza NF-e. */
	public void validaPossuiNFe() {
		// Until this runs, possuiNotaFiscalEletronica stays unset and its getter passes null
		// through NullUtil.booleanNotNull.
		setPossuiNotaFiscalEletronica(getParametroNFe().getUtilizaNFe(getAcessoService().getFilial()));
	}
    
    
    /* Getters and Setters */
	public ParametroNFe getParametroNFe() {
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}
	
	public NotaFiscalPedidoFacade<DocumentoSaida> getNotaFiscalPedidoFacade() {
		return notaFiscalPedidoFacade;
	}
	public void setNotaFiscalPedidoFacade(NotaFiscalPedidoFacade<DocumentoSaida> notaFiscalPedidoFacade) {
		this.notaFiscalPedidoFacade = notaFiscalPedidoFacade;
	}

	public EmissaoBoletoNFeHelper getEmissaoBoletoNFeHelper() {
		// Throws ConfigurationException when no helper was injected. Every call also refreshes the
		// helper's documentoSaidaId from idNotaSaida, parsing string parameters the same way
		// getFiltro does.
		if (emissaoBoletoNFeHelper == null) {
			throw new ConfigurationException("Helper emissão boleto não informado.");
		}
		
		Object id = getRequestAttribute("idNotaSaida");
		if (id != null) {
			emissaoBoletoNFeHelper.setDocumentoSaidaId((id instanceof String) ? Long.valueOf(id.toString()) : (Long) id);
		}
		return emissaoBoletoNFeHelper;
	}
	public void setEmissaoBoletoNFeHelper(EmissaoBoletoNFeHelper emissaoBoletoNFeHelper) {
		this.emissaoBoletoNFeHelper = emissaoBoletoNFeHelper;
	}
	
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		// Like the other BO getters, this fails fast with ConfigurationException instead of
		// returning null.
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("Documento saída BO não informado.");
		}
		
		return documentoSaidaBO;
	}
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("Pedido BO não informado.");
		}
		
		return pedidoBO;
	}
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public Boolean getPossuiNotaFiscalEletronica() {
		return NullUtil.booleanNotNull(possuiNotaFiscalEletronica);
	}

	public void setPossuiNotaFiscalEletronica(Boolean possuiNotaFiscalEletronica) {
		this.possuiNotaFiscalEletronica = possuiNotaFiscalEletronica;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documentos fiscais não informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}
}
