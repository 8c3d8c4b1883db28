/*
 * Selection of the open documents of a person (the document selection screen): the pages come from
 * the document BO's selection paginator, over the document class of that BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.util.collection.Paginator;

import java.io.Serializable;

public class SelecaoDocumentoFacadeImpl<Pojo extends Documento> implements PesquisaPaginavelFacade<Pojo, SelecaoDocumentoFilter>, Serializable {

	private static final long serialVersionUID = 2146279377140283544L;

	private DocumentoBO<Pojo> documentoBO;

	@Override
	public Paginator<Pojo> listaDados(SelecaoDocumentoFilter filtro) {
		return getDocumentoBO().paginadorSelecaoDocumento(filtro);
	}

	public DocumentoBO<Pojo> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não configurado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Pojo> documentoBO) {
		this.documentoBO = documentoBO;
	}
}
