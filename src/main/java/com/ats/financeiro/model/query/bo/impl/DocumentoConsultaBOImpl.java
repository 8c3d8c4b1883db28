/*
 * Consultation of receivables or payables (the DAO's document class decides which). Each row holds:
 * 0 code, 1 due date, 2 issue date, 3 person, 4 document type, 5 situation, 6 original value,
 * 7 discount, 8 addition, 9 net value, 10 returned, 11 paid, 12 branch code, 13 id, 14 open value,
 * 15 interest and 16 fine due today, 17 final value (open value with interest and fine).
 */
package com.ats.financeiro.model.query.bo.impl;

import com.ats.financeiro.model.dao.DocumentoConsultaDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.query.bo.DocumentoConsultaBO;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class DocumentoConsultaBOImpl<Filtro extends DocumentoFilter> extends AbstractConsultaDocumentoBO<Filtro> implements DocumentoConsultaBO<Filtro> {

	private static final long serialVersionUID = 4936027750911440768L;

	/**
	 * Wired through the setter. getDao throws ConfigurationException while it is unset, so a
	 * missing wiring fails on the first query.
	 */
	private DocumentoConsultaDAO<Documento> dao;
	private JurosMultasService jurosMultasService;

	@Override
	protected List<Object[]> linhas(Filtro filtro) {
		List<Object[]> linhas = new ArrayList<Object[]>();
		for (Documento doc : NullUtil.listNotNull(getDao().consultaDocumentos(filtro))) {
			// The open value is the net value less what was paid and returned. For example, net
			// 500 with 200 paid leaves 300.
			double aberto = DocumentoUtil.valorEmAberto(doc);
			// Interest and fine are charged only when the document is open and at least one day
			// past due against today's date. atrasoDocumento itself also gives 0 for a document
			// that is not open.
			boolean emAtraso = DocumentoUtil.documentoAberto(doc) && DocumentoUtil.atrasoDocumento(doc, DateUtil.getDataAtual()) > 0;
			// The service is called only for late documents, so a missing service throws only once
			// some document is late. A null answer counts as 0.
			double juros = emAtraso ? NullUtil.doubleNotNull(getJurosMultasService().getJurosSimples(doc)) : 0d;
			double multa = emAtraso ? NullUtil.doubleNotNull(getJurosMultasService().getMulta(doc)) : 0d;
			// The order of the cells must match the column positions, because the base class sorts
			// by position and totals each Double cell under its index. The last cell adds interest
			// and fine to the open value at two decimals. For example, 600 open with 6.00 interest
			// and 12.00 fine gives 618.00.
			linhas.add(new Object[] { doc.getCodigoDocumento(), doc.getDataVencimento(), doc.getDataEmissao(),
					doc.getPessoa() == null ? null : doc.getPessoa().getNome(),
					doc.getTipoDocumento() == null ? null : doc.getTipoDocumento().getTipoDocto(),
					doc.getSituacaoDocumento() == null ? null : doc.getSituacaoDocumento().getStatus(),
					NullUtil.doubleNotNull(doc.getValorOriginal()), NullUtil.doubleNotNull(doc.getValorDescontoDocto()),
					NullUtil.doubleNotNull(doc.getValorAcrescimo()), NullUtil.doubleNotNull(doc.getValorLiquidoDocumento()),
					NullUtil.doubleNotNull(doc.getValorDevolvido()), NullUtil.doubleNotNull(doc.getValorPago()),
					doc.getFilial() == null ? null : doc.getFilial().getCodigoFilial(), doc.getId(), aberto, juros, multa,
					NumberUtil.toFixed(aberto + juros + multa, 2) });
		}
		// With no documents this is empty, and the base class then reports 0 records and an empty
		// map of totals.
		return linhas;
	}

	public DocumentoConsultaDAO<Documento> getDao() {
		if (dao == null) {
			throw new ConfigurationException("DAO de consulta de documentos não informado.");
		}
		return dao;
	}

	public void setDao(DocumentoConsultaDAO<Documento> dao) {
		this.dao = dao;
	}

	/**
	 * Like getDao, this throws ConfigurationException instead of handing back null.
	 */
	public JurosMultasService getJurosMultasService() {
		if (jurosMultasService == null) {
			throw new ConfigurationException("Serviço de juros e multas não informado.");
		}
		return jurosMultasService;
	}

	public void setJurosMultasService(JurosMultasService jurosMultasService) {
		this.jurosMultasService = jurosMultasService;
	}
}
