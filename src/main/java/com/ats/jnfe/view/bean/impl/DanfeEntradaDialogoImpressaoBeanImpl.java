/*
 * Drives the print dialog for incoming own-issue documents. getFiltro reads idNotaEntrada into the
 * filter once. Every export validates printing through the entry-document facade, marks the
 * document as printed and then delegates to the generic dialog bean, returning null when
 * validation fails. listaRelatorios maps DANFE report models to the electronic or manual variant
 * according to the user's branch.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.documentofiscal.model.facade.DocumentoProprioEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.jnfe.danfe.pojo.filter.DanfeEntradaFilter;
import com.ats.jnfe.view.bean.DanfeEntradaDialogoImpressaoBean;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.util.Collection;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/** Bean do diálogo de impressão do DANFE de entrada. */
public class DanfeEntradaDialogoImpressaoBeanImpl extends GenericDialogoImpressaoBean<DanfeEntradaFilter> implements DanfeEntradaDialogoImpressaoBean {    
	private static final long serialVersionUID = 2966450199030781905L;
            	
	/** Serviço de parâmetro da NF-E. */
	private ParametroNFe parametroNFe;
	/**
	 * Validates and marks printing for the entry document id held in the filter. Its getter throws
	 * ConfigurationException when it was not injected.
	 */
	private DocumentoProprioEntradaCadastroFacade<DocumentoProprioEntrada> documentoProprioEntradaFacade;
	
	/** Indica se o filtro já foi inicializado a partir dos atributos da requisição. */
	private boolean filtroInicializado = false;
    
    /** {@inheritDoc} */
	@Override
	public DanfeEntradaFilter getFiltro() {
		DanfeEntradaFilter filtro = super.getFiltro();
		
		// Inicializando o filtro a partir dos atributos da requisição.
		if(!filtroInicializado) {
			Object id = getRequestAttribute("idNotaEntrada");
			if (id != null) {
				filtro.setDocumentoEntradaId((id instanceof String) ? Long.valueOf(id.toString()) : (Long) id);
			}
			filtroInicializado = true;
		}
		return filtro;
	}
	
    /** {@inheritDoc} */
	@Override
	public void setFiltro(DanfeEntradaFilter filtro) {
		super.setFiltro(filtro);
	}

    /** {@inheritDoc} */
    @Override
    public String terminar() {
        return "nfe.terminar";
    }
    
    @Override
    protected Collection<Relatorio> listaRelatorios() {    	
    	Collection<Relatorio> rels = super.listaRelatorios();
    	
		for (Relatorio rel : rels) {
			// Only models whose name starts with impressaoDanfe are rewritten, so impressaoDanfe
			// and impressaoDanfeManual can swap in either direction. Each report must have a model
			// name, since startsWith is called on it, and the NF-e parameter is read again for
			// every matching report.
			if (rel.getNomeModelo().startsWith("impressaoDanfe")) {
				rel.setNomeModelo((getParametroNFe().getUtilizaNFe(getAcessoService().getFilial()) ? "impressaoDanfe" : "impressaoDanfeManual"));
			}
		}
        return rels;
    }
    
    /** {@inheritDoc} */
	@Override
    public String exibirPDF() {
    	// Validation comes before marking, so a document that fails validation is never marked.
    	// Marking happens before the parent generates the report.
    	if(!podeImprimir()) {
    		return null;
    	}
    	
    	marcaQueFoiImpresso();
    	
        return super.exibirPDF();
    }
    
    /** {@inheritDoc} */
    @Override
    public String exibirPDFInline() {
    	if(!podeImprimir()) {
    		return null;
    	}
    	
    	marcaQueFoiImpresso();
    	
        return super.exibirPDFInline();
    }
    
    /** {@inheritDoc} */
	@Override
	public String exibirExcel() {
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
	 * Reads the filter through super.getFiltro, which skips the request-based setup. Any exception
	 * becomes a user message and a false result.
	 */
	private boolean podeImprimir() {
		try {
			getDocumentoProprioEntradaFacade().validaImpressaoNota(super.getFiltro().getDocumentoEntradaId());
			
			return true;
		} catch (Exception e) {
			getMsgService().exception(e);
			
			return false;
		}
	}
	
	/**
	 * Marks the entry id currently in the filter, again read through super.getFiltro.
	 */
	private void marcaQueFoiImpresso() {
		DanfeEntradaFilter filtro = super.getFiltro();
		getDocumentoProprioEntradaFacade().marcaQueFoiImpressoDanfe(filtro.getDocumentoEntradaId());
	}
	
	/** Busca o valor nos parâmetros da requisição e, se não houver, nos atributos. */
	private Object getRequestAttribute(String attr) {
		// Verifica primeiro os parâmetros da requisição.
		Object valor = ((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest()).getParameter(attr);
		// A parameter is always a String and takes priority over a request attribute with the same
		// name.
		if (valor != null) {
			return valor;
		}
		return ((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest()).getAttribute(attr);
	}
    /* Getters and Setters */
	public ParametroNFe getParametroNFe() {
		// Fails fast with ConfigurationException when the parameter service was not injected;
		// listaRelatorios depends on it.
		if (parametroNFe == null) {
			throw new ConfigurationException("Serviço de parâmetro da NFe não informado.");
		}
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

	public void setDocumentoProprioEntradaFacade(DocumentoProprioEntradaCadastroFacade<DocumentoProprioEntrada> documentoProprioEntradaFacade) {
		this.documentoProprioEntradaFacade = documentoProprioEntradaFacade;
	}

	public DocumentoProprioEntradaCadastroFacade<DocumentoProprioEntrada> getDocumentoProprioEntradaFacade() {
		if (documentoProprioEntradaFacade == null) {
			throw new ConfigurationException("Fachada de documento próprio de entrada não informada.");
		}
		return documentoProprioEntradaFacade;
	}
}
