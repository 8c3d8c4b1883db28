/*
 * Server side of the fiscal-document web service used by the remote DocumentoFiscalWebserviceAdapterBO:
 * the documents of the Sintegra and SPED files and the accounts a note generated, read through the
 * DocumentoFiscalBO set by setter, whose getter throws ConfigurationException when it is missing.
 */
package com.ats.documentofiscal.model.facade.webservice.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.facade.webservice.DocumentoFiscalWebserviceFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.io.Serializable;
import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

public class DocumentoFiscalWebserviceFacadeImpl implements DocumentoFiscalWebserviceFacade, Serializable {

	private static final long serialVersionUID = -1502981732001296437L;

	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

	@Override
	@Transactional(readOnly = true)
	public Collection<DocumentoFiscal> buscaDocumentosSintegra(SintegraFilter filtro) {
		return getDocumentoFiscalBO().buscaDocumentosSintegra(filtro);
	}

	@Override
	@Transactional(readOnly = true)
	public Collection<Documento> listaContasGeradas(DocumentoFiscal nota) {
		return getDocumentoFiscalBO().listaContasGeradas(nota);
	}

	@Override
	@Transactional(readOnly = true)
	public Collection<DocumentoFiscal> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {
		return getDocumentoFiscalBO().listaDocumentosSped(filtro, modelos);
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}
}
