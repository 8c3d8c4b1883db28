/*
 * Search of the service notes with withheld taxes (ISS, IR and PIS/COFINS/CSLL) of the filter's
 * filiais and period, read by the outgoing notes' data access. The DAO is injected through a
 * setter, and its getter throws ConfigurationException when it was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.documentofiscal.model.dao.DocumentoSaidaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.facade.RelatorioRetencaoImpostosFacade;
import com.ats.venda.model.pojo.auxiliar.RelatorioRetencoesImpostos;
import com.ats.venda.model.pojo.filtro.RelatorioRetencoesImpostosFilter;

public class RelatorioRetencaoImpostosFacadeImpl<Pojo extends RelatorioRetencoesImpostos, Filtro extends RelatorioRetencoesImpostosFilter> extends FiltroPreservadoFacadeImpl
		implements RelatorioRetencaoImpostosFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 2867501244813046219L;

	private DocumentoSaidaDAO<DocumentoSaida> documentoSaidaDAO;

	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		try {
			return PaginatorUtil.paginate(NullUtil.listNotNull(getDocumentoSaidaDAO().listaDadosRelatorioRetencaoImpostos(filtro)));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public DocumentoSaidaDAO<DocumentoSaida> getDocumentoSaidaDAO() {
		if (documentoSaidaDAO == null) {
			throw new ConfigurationException("DAO de notas de saída não informado.");
		}
		return documentoSaidaDAO;
	}

	public void setDocumentoSaidaDAO(DocumentoSaidaDAO<DocumentoSaida> documentoSaidaDAO) {
		this.documentoSaidaDAO = documentoSaidaDAO;
	}

}
