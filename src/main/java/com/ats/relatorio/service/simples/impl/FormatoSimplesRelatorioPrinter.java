/*
 * Hands each report to the printer configured for the chosen format, so one facade serves PDF,
 * spreadsheet and text outputs. A format with no printer is refused with a message.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioPrinter;
import com.ats.relatorio.util.ReportFileUtil;

import java.io.OutputStream;
import java.util.Map;

/**
 * Gerador de relatórios que escolhe o gerador pelo formato.
 * 
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public class FormatoSimplesRelatorioPrinter<Filtro> implements SimplesRelatorioPrinter<Filtro> {

	private Map<FormatoRelatorio, SimplesRelatorioPrinter<Filtro>> printers;

	@Override
	public void imprime(FormatoRelatorio formato, Relatorio rel, Filtro filtro, OpcaoAdicional opcoes, DadosRelatorioSimples dados,
			OutputStream out) {
		SimplesRelatorioPrinter<Filtro> printer = getPrinters().get(formato);
		if (printer == null) {
			throw new ValidationException("Formato de relatório não suportado: " + formato);
		}
		printer.imprime(formato, rel, filtro, opcoes, dados, out);
	}

	@Override
	public String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio) {
		return ReportFileUtil.getMime(formatoRelatorio);
	}

	@Override
	public String getFormatoRelatorio(String formato, Relatorio relatorio) {
		return FormatoRelatorio.valueOf(formato).toString();
	}

	public Map<FormatoRelatorio, SimplesRelatorioPrinter<Filtro>> getPrinters() {
		if (printers == null) {
			throw new ConfigurationException("Geradores de relatório por formato não informados.");
		}
		return printers;
	}

	public void setPrinters(Map<FormatoRelatorio, SimplesRelatorioPrinter<Filtro>> printers) {
		this.printers = printers;
	}

}
