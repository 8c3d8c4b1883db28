/*
 * Prints fiscal-document reports and sends one report model down a path that copies a stored PDF
 * instead of rendering it. imprime checks the model name, and every other model goes to the
 * inherited report generation. The stored-PDF path loads the document by the filter's
 * output-document id through the injected DocumentoFiscalBO and writes its saved PDF straight to
 * the caller's output stream.
 */
package com.ats.jnfe.danfe.facade.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.xml.XmlMigrate;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.exception.ValidationException;
import com.ats.jnfe.danfe.facade.DanfeRelatorioFacade;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.IOException;
import java.io.OutputStream;

import javax.annotation.Resource;

public class DanfeRelatorioFacadeImpl extends SimplesRelatorioFacadeImpl<DanfeFilter> implements DanfeRelatorioFacade {

	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

	public DanfeRelatorioFacadeImpl() {
		super();
	}

	@Override
	public void imprime(Relatorio rel, DanfeFilter filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
		// Only this exact model name takes the stored-PDF path, and that path ignores the format
		// and the extra options.
		if ("impressaoNfseMigrate".equals(rel.getNomeModelo())) {
			imprimeMigrate(rel, filtro, formato, opcoes, out);
		} else {
			super.imprime(rel, filtro, formato, opcoes, out);
		}
	}

	private void imprimeMigrate(Relatorio rel, DanfeFilter filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
		// The document is loaded by the output-document id even though the filter type is shared
		// with the DANFE reports.
		DocumentoFiscal doc = getDocumentoFiscalBO().buscaPeloId(filtro.getDocumentoSaidaId());
		XmlMigrate xmlMigrate = doc.getNotaFiscalEletronica().getXmlMigrate();
		try {
			// With no stored PDF the note cannot be pre-printed yet, so the message reports the
			// note's internal status instead of writing empty output.
			if (xmlMigrate.getMigratePDF() == null) {
				throw new ValidationException("Não foi possível gerar a pré-impressão da nota. Status da nota: \"" +
					doc.getNotaFiscalEletronica().getStatusInterno().toString() + "\"");
			}
			out.write(xmlMigrate.getMigratePDF().getBytes());
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao disponibilizar o PDF da Migrate", e);
		}
	}

	/**
	 * Throws ConfigurationException at first use when the container did not inject a BO under the
	 * name documentoFiscalBO.
	 */
	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (this.documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não foi informado.");
		}
		return this.documentoFiscalBO;
	}

	@Resource(name = "documentoFiscalBO")
	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

}
