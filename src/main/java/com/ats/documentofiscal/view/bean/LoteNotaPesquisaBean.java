/*
 * Search contract for LoteNota batches that exposes the selected batch's simple, composite and
 * conhecimento document lists alongside the batch search results.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.framework.view.bean.PesquisaManutencaoBean;

import java.util.Collection;
import java.util.List;

public interface LoteNotaPesquisaBean<Pojo extends LoteNota> extends PesquisaManutencaoBean<Pojo>{
	
	public List<DocumentoEntradaSimples> getDocumentosSimples();
	
	public List<NotaEntradaMercadoria> getDocumentosComposto();
		
	public List<DocumentoEntradaSimples> getDocumentosConhecimento();
	
	/**
	 * The selected batch id is kept as a String, so an implementation converts it before using it
	 * as a numeric key.
	 */
	public String getIdLoteSelecionado();
	
	public void setIdLoteSelecionado(String idLoteSelecionado);
	
	/**
	 * Returns a Collection of the Pojo type, separate from the document lists above.
	 */
	public Collection<Pojo> getPesquisaLotes();

}
