/*
 * Query of the documents for issuing duplicates: the generic query over its ConsultaBO, and the
 * documents chosen in it loaded by their ids through the document BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.DocumentoEmissaoDuplicataConsultaFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;

import java.util.Collection;

public class DocumentoEmissaoDuplicataConsultaFacadeImpl<Filtro extends DocumentoEmissaoDuplicataFilter, Campo extends ModeloCampo>
		extends GenericConsultaFacade<Filtro, Campo> implements DocumentoEmissaoDuplicataConsultaFacade<Filtro, Campo> {

	private static final long serialVersionUID = 1914470624106271035L;

	private DocumentoBO<Documento> documentoBO;

	@Override
	public Collection<Documento> buscaDocumentos(Long[] ids) {
		return getDocumentoBO().buscaPelaChave(ids);
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não configurado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}
}
