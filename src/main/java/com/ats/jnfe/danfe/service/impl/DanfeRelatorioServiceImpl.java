/*
 * Data of the DANFE of the exit documents (the print of DanfeRelatorioFacade, relatorios/
 * impressaoDanfe.jrxml): one row a det element of the processed note of the document of the
 * filter (its product note, else the document itself), with the cancellation flag as parameter.
 */
package com.ats.jnfe.danfe.service.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.jnfe.danfe.service.DanfeXmlService;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;

/**
 * Builds the DANFE data from the stored XML of the note, not from the document's entity fields.
 */
public class DanfeRelatorioServiceImpl implements SimplesRelatorioService<DanfeFilter> {

	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

	private DanfeXmlService danfeXmlService;

	@Override
	@Transactional(readOnly = true)
	public DadosRelatorioSimples montaDataSource(Relatorio rel, DanfeFilter filtro) {
		// A product-note id above zero wins; otherwise the document id is used. For example, a
		// product id of 0 with a document id of 15 prints document 15.
		Long id = NullUtil.longNotNull(filtro.getDocumentoSaidaProdutoId()) > 0 ? filtro.getDocumentoSaidaProdutoId() : filtro.getDocumentoSaidaId();
		// With no id there is no lookup, and the check below reports it.
		DocumentoFiscal nf = id == null ? null : getDocumentoFiscalBO().buscaPeloId(id);
		// A document without electronic data has no XML to print, so the print stops with a
		// validation message.
		if (nf == null || nf.getNotaFiscalEletronica() == null) {
			throw new ValidationException("Não foi encontrada a nota fiscal eletrônica a imprimir.");
		}
		Document doc = getDanfeXmlService().montaXmlDanfe(nf);
		Map<String, Object> parametros = new HashMap<>();
		// The report gets true only for the CANCELADA status; every other status, null included,
		// prints as not cancelled.
		parametros.put("cancelada", StatusInternoNFe.CANCELADA.equals(nf.getNotaFiscalEletronica().getStatusInterno()));
		try {
			// The XPath gives one data source row for each det element, that is, each item of the
			// note.
			JRXmlDataSource dados = new JRXmlDataSource(doc, "//NFe/infNFe/det");
			// the XML writes its figures with a decimal point, whatever the JVM's locale
			dados.setLocale(Locale.US);
			return new DadosRelatorioSimples(dados, parametros);
		} catch (JRException e) {
			// Wraps the JasperReports failure in the report layer's own exception.
			throw new ReportGenerationException("Erro ao disponibilizar o XML para o relatório.", e);
		}
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Relatorio relatorio = new Relatorio();
		// Always the same single report, whatever nomeView is: a fixed id, the impressaoDanfe
		// model, and PDF only.
		relatorio.setId(-1000L);
		relatorio.setNome("DANFE");
		relatorio.setNomeModelo("impressaoDanfe");
		relatorio.setFormatosSuportados(new FormatoRelatorio[] { FormatoRelatorio.PDF });
		return Collections.singleton(relatorio);
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		// The BO is checked when it is used, so a missing one shows up at print time.
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public DanfeXmlService getDanfeXmlService() {
		if (danfeXmlService == null) {
			throw new ConfigurationException("Serviço do XML do DANFE não informado.");
		}
		return danfeXmlService;
	}

	public void setDanfeXmlService(DanfeXmlService danfeXmlService) {
		this.danfeXmlService = danfeXmlService;
	}
}
