/*
 * Shared part of the report facades: the zipped output, made of one entry named like the report
 * file and holding what imprime writes, and the translator that turns failures into user
 * messages.
 */
package com.ats.relatorio.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.util.ReportFileUtil;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Base das fachadas de relatório.
 * 
 * @param <Rel> Tipo do relatório.
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public abstract class AbstractRelatorioFacade<Rel extends Relatorio, Filtro> implements RelatorioFacade<Rel, Filtro>, Serializable {

	private static final long serialVersionUID = -2019573838826434570L;

	private ExceptionTranslationService translator;

	@Override
	public void imprimeZip(Rel rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream saida) {
		try {
			ZipOutputStream zip = new ZipOutputStream(saida);
			zip.putNextEntry(new ZipEntry(ReportFileUtil.getFileName(rel, getFormatoRelatorio(formato.name(), rel), false)));
			// The entry is written through a wrapper that ignores close, so a report that closes
			// its output does not close the zip before it is finished.
			imprime(rel, filtro, formato, opcoes, new FilterOutputStream(zip) {

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					zip.write(b, off, len);
				}

				@Override
				public void close() throws IOException {
					flush();
				}

			});
			zip.closeEntry();
			zip.finish();
		}
		catch (IOException e) {
			throw new RuntimeIOException("Erro ao compactar o relatório.", e);
		}
	}

	/**
	 * @return a falha como FacadeException com as mensagens traduzidas
	 */
	protected FacadeException traduz(Throwable e) {
		if (e instanceof FacadeException) {
			return (FacadeException) e;
		}
		return new FacadeException(getTranslator().toStringArray(e), e);
	}

	public ExceptionTranslationService getTranslator() {
		if (translator == null) {
			throw new ConfigurationException("Serviço de tradução de exceções não informado.");
		}
		return translator;
	}

	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}

}
