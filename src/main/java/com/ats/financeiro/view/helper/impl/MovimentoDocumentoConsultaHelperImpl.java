/*
 * Supports the movement-document query page by exposing fields of the bean's
 * MovimentoDocumentoFilter as page properties and converting page values into filter objects. All
 * query state is kept in the filter returned by getBean().getFiltro(); this helper holds only the
 * injected facades, whose getters throw ConfigurationException when a facade is missing. Periodo
 * and Documento are created on demand so the page can bind to their nested fields.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.facade.FilialFacade;
import com.ats.basico.facade.PessoaFacade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.facade.DocumentoFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter;
import com.ats.financeiro.view.helper.MovimentoDocumentoConsultaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.helper.impl.AbstractDummySearchHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * <p>
 * 	Implementação do HelperInterface para ajudar a página de Consulta de MovimentoDocumento
 * </p>
 * 
 */
public class MovimentoDocumentoConsultaHelperImpl<Bean extends ConsultaBean<Filtro, Campo>, Filtro extends MovimentoDocumentoFilter, Campo extends ModeloCampo> extends AbstractDummySearchHelper<Bean, Filtro, Campo> implements
												MovimentoDocumentoConsultaHelper<Bean, Filtro, Campo> {
    private static final Logger logger = Logger.getLogger(MovimentoDocumentoConsultaHelperImpl.class);

	/**
	 * Facade de Filial
	 */
	private	FilialFacade<Filial> 		filialFacade;
	
	/**
	 * Facade de Documento
	 */
	private DocumentoFacade<Documento> 	documentoFacade;
	
	/**
	 * Facade de Pessoa
	 */
	private PessoaFacade<Pessoa> 		pessoaFacade;
	
	
	/**
	 * 
	 * <p>
	 * 		Retorna o periodo de movimentação setada no Filtro
	 * </p>
	 * @return Periodo
	 * 
	 */
	public Periodo getMovimentacao (){
		// Creates an empty Periodo on first access so the page can bind to the period's fields
		// without hitting a null.
		if (getFiltro().getMovimentacao() == null) {
			getFiltro().setMovimentacao(new Periodo());
		}
		return getFiltro().getMovimentacao();
	}
	
	public String[] getFiliais() {
		// Always returns an empty array, so the multi-select shows no branches as preselected
		// whatever the filter holds.
		return new String[0];
	}
	
	
	
	/**
	 * 
	 * <p>
	 *  Seta o periodo no Filtro
	 * </p>
	 * @param movimentacao
	 */
	public void setMovimentacao (Periodo movimentacao){
		getFiltro().setMovimentacao(movimentacao);
	}


	/**
	 * @param filiais the filiais to set
	 */
	public void setFiliais(String[] filiais) {
        // A null array throws NullPointerException here; the log shows the array reference, not
        // its contents.
        logger.debug(filiais.toString());
        List<Filial> lista = null;
        Filial filial = null;
        
        Long id = null;
        // An empty array leaves lista null, so the filter receives null rather than an empty list.
        // For example, {"3","7"} becomes two Filial objects with ids 3 and 7.
        if(filiais.length>0){
            lista = new ArrayList<Filial>();
            for (int i = 0; i < filiais.length; i++) {
                filial = new Filial();
                // Each value must be a decimal long; otherwise NumberFormatException is thrown and
                // the filter is not updated.
                id = Long.parseLong(filiais[i]);
                filial.setId(id);
                lista.add(filial);
                id = null;
            }
        }
        getFiltro().setFiliais(lista);
	}

	/**
	 * 
	 * <p>
	 *  Método executado antes de realizar a consulta dos registros
	 * </p>
	 */
	public void preExecutaConsulta() {
		logger.info("EXECUTANDO preExecutaConsulta();");
	}

	
	/**
	 * 
	 * <p>
	 * Retorna o filtro especializado
	 * </p>
	 * @return Filtro especializado
	 */
	@SuppressWarnings("unchecked")
	private Filtro getFiltro() {
		// The cast is unchecked because generics are erased, so a filter of the wrong type fails
		// later, where it is used.
		return getBean().getFiltro();
	}
	
	
	/**
	 * Retorna uma lista de todas as filiais cadastradas
	 */
	public Collection<SelectItem> getListaFiliais() {
        logger.debug("Executando com.ats.financeiro.view.helper.impl.DocumentoConsultaHelperImpl#getListaFiliais():Collection<SelectItem>");
		Collection<SelectItem> lista			= new ArrayList<SelectItem>();
		Collection<Filial>	   filiais			= getFilialFacade().buscaTodos();
        logger.debug(new StringBuilder().append("Filiais listadas: ").append(filiais).toString());

		// A null or empty result gives an empty list. Unlike the other helpers, the items are not
		// sorted and stay in facade order.
		if(filiais != null && filiais.size()>0){
			for(Filial filial : filiais){
				SelectItem item = new SelectItem();
				item.setLabel(filial.getNome());
				// The value is the id string, which is the format setFiliais parses back.
				item.setValue(filial.getId().toString());
				lista.add(item);
			}
		}
        logger.debug(new StringBuilder().append("Itens listados: ").append(lista).toString());

		return lista;
	}
	
	
	public FilialFacade<Filial> getFilialFacade() {

        if (filialFacade == null) {
            throw new ConfigurationException("Filial Facade não está configurado.");
        }
        
		return filialFacade;
	}


	public void setFilialFacade(FilialFacade<Filial> filialFacade) {
		this.filialFacade = filialFacade;
	}
	
	/**
	 * 
	 * Metodo resposavel por retornar o numero do DOcumento Para autocomplete
	 */
	public String getDocumento() {
		// Creates a Documento on demand so the autocomplete always has an object to read the code
		// from.
		if(getFiltro().getDocumento() == null){
			getFiltro().setDocumento(new Documento());
		}
		return getFiltro().getDocumento().getCodigoDocumento() ;
	}
	
	
	/**
	 *  
	 * Metodo resposavel por retornar a Pessoa Para autocomplete
	 */
	public Pessoa getPessoa(){
		return getFiltro().getPessoa();
	}
	
	/**
	 * 
	 * 
	 * Metodo resposavel por setar o Documento para autocomplete 
	 */
	public void setDocumento(String codDoc){
			Documento doc = new Documento();
			doc.setCodigoDocumento(codDoc);
			// The lookup searches by code. No match, or a match without an id, clears the document
			// from the filter.
			doc = getDocumentoFacade().busca(doc);
			if(doc != null && doc.getId()!=null){
				getFiltro().setDocumento(doc);
			} else {
				getFiltro().setDocumento(null);
			}
	}

	/**
	 * 
	 * 
	 * Metodo resposavel por setar a Pessoa para autocomplete
	 */
	public void setPessoa(Pessoa pessoa){
		getFiltro().setPessoa(pessoa);
	}

	
	public DocumentoFacade<Documento> getDocumentoFacade() {
		if(documentoFacade == null){
			throw new ConfigurationException("A Facade de Documento não está configurada.");
		}
		
		return documentoFacade;
	}

	public PessoaFacade<Pessoa> getPessoaFacade() {
		if(pessoaFacade == null){
			throw new ConfigurationException("A Facade da Pessoa não está configurada.");
		}
		return pessoaFacade;
	}

	public void setDocumentoFacade(DocumentoFacade<Documento> documentoFacade) {
		this.documentoFacade = documentoFacade;
	}

	public void setPessoaFacade(PessoaFacade<Pessoa> pessoaFacade) {
		this.pessoaFacade = pessoaFacade;
	}
	
	@Override
	public TipoMovimento getTipoMovimento() {
		return getFiltro().getTipoMovimento();
	}
	
	@Override
	public void setTipoMovimento(TipoMovimento tipoMovimento) {
		getFiltro().setTipoMovimento(tipoMovimento);
	}
}
