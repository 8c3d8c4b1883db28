/*
 * Writes a filled report in the format set on the bean: PDF, XLS spreadsheet (one sheet per page
 * turned off, so the rows follow each other) or RTF.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.dinamico.FormatoRelatorio;

import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;
import net.sf.jasperreports.export.SimpleXlsReportConfiguration;

/**
 * Gerador de relatórios simples em um formato.
 * 
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public class ExportadorSimplesRelatorioPrinter<Filtro> extends AbstractSimplesRelatorioPrinter<Filtro> {

	private FormatoRelatorio formato;

	@Override
	protected void geraRelatorio(JasperPrint jasperPrint, OutputStream out) throws JRException {
		switch (getFormato()) {
		case PDF:
			JasperExportManager.exportReportToPdfStream(jasperPrint, out);
			break;
		case XLS:
			JRXlsExporter xls = new JRXlsExporter();
			xls.setExporterInput(new SimpleExporterInput(jasperPrint));
			xls.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
			SimpleXlsReportConfiguration configuracao = new SimpleXlsReportConfiguration();
			configuracao.setOnePagePerSheet(false);
			configuracao.setRemoveEmptySpaceBetweenRows(true);
			configuracao.setDetectCellType(true);
			xls.setConfiguration(configuracao);
			xls.exportReport();
			break;
		case RTF:
			JRRtfExporter rtf = new JRRtfExporter();
			rtf.setExporterInput(new SimpleExporterInput(jasperPrint));
			rtf.setExporterOutput(new SimpleWriterExporterOutput(out));
			rtf.exportReport();
			break;
		default:
			throw new ConfigurationException("Formato de relatório não suportado: " + getFormato());
		}
	}

	public FormatoRelatorio getFormato() {
		if (formato == null) {
			throw new ConfigurationException("Formato do gerador de relatório não informado.");
		}
		return formato;
	}

	public void setFormato(FormatoRelatorio formato) {
		this.formato = formato;
	}

}
