/*
 * Synthetic report of receivables due (financeiro/relatorioSinteticoVencimentos): the open value per due date of the
 * receivables of the filter, due and to fall due, as the synthetic consultation reads them
 * (DocumentoBO.buscaVencimentosPorData), printed with relatorios/relatorioSinteticoVencimentos.jrxml.
 */
package com.ats.financeiro.service.relatorio.impl;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.TotDocumentos;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.Collection;

public class RelatorioSinteticoVencimentosServiceImpl extends AbstractCollectionSimplesRelatorioService<ConsultaSinteticaVencRecFilter, TotDocumentos> {

	private DocumentoBO<DocumentoReceber> documentoBO;

	@Override
	protected Collection<TotDocumentos> listaDados(Relatorio rel, ConsultaSinteticaVencRecFilter filtro) {
		return getDocumentoBO().buscaVencimentosPorData(filtro);
	}

	public DocumentoBO<DocumentoReceber> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não configurado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<DocumentoReceber> documentoBO) {
		this.documentoBO = documentoBO;
	}
}
