/*
 * Search facade of the returns to suppliers query: the notes returning goods to suppliers of the
 * filter's branches, period and supplier, with their value and the returned value, as the
 * outgoing notes' BO lists them. The BO is injected through a setter, and its getter throws
 * ConfigurationException when it was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.pojo.auxiliar.DevolucaoPorFornecedorAux;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;

public class ConsultaDevolucaoPorFornecedorFacadeImpl extends FiltroPreservadoFacadeImpl implements PesquisaSemLuceneFacade<DevolucaoPorFornecedorAux, ConsultaDevolucaoPorFornecedorFilter> {

	private static final long serialVersionUID = -7704632146913561250L;

	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	@Override
	public Paginator<DevolucaoPorFornecedorAux> listaDados(ConsultaDevolucaoPorFornecedorFilter filtro) {
		try {
			return PaginatorUtil.paginate(getDocumentoSaidaBO().listaDevolucoesPorFornecedor(filtro));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO das notas de saída não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}
}
