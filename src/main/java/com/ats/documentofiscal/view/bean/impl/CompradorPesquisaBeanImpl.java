/*
 * Lucene search bean for Comprador records that tracks whether a query has run. executaConsulta
 * filters and sets consultou, and reiniciaConsulta clears it. The overridden filtrar first saves
 * the search string for the current view and user through the facade and then delegates to the
 * base filtering.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class CompradorPesquisaBeanImpl<Pojo extends Comprador> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = -452845968788557023L;

	/**
	 * Starts false; only executaConsulta sets it, and only when filtrar returns without throwing.
	 */
	private boolean consultou;
	
	
	public Boolean getConsultou() {
		return consultou;
	}
	
	public String executaConsulta(){
		try {
			filtrar();
			consultou = true;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Only clears the flag; the filter itself is left as it was.
	 */
	public String reiniciaConsulta() {		
		try {
			consultou = false;
		} catch (Exception e) {
			getMsgService().exception(e);
		} 
		return null;
	}
	
	@Override
	public String filtrar() {
		// The string is saved before super.filtrar runs, so it is stored even if the search then
		// fails.
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
	
}
