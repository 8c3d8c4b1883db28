/*
 * Produces a report for a filter and streams it to the caller. The service first builds the data
 * source, the printer then renders into a temporary file, and that file is copied to the given
 * output and deleted. The printer and service are injected through setters and checked on each
 * use, so a missing one surfaces as ConfigurationException. Every failure inside imprime,
 * including the no-data case, goes through trataExcecaoImpressao, which by default rethrows it as
 * FacadeException. The MIME type, format name and report listing are passed to the printer or
 * service unchanged.
 */
package com.ats.relatorio.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.StringUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioPrinter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.newrelic.api.agent.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

/**
 * Fachada para geração de relatórios.
 * 
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public class SimplesRelatorioFacadeImpl<Filtro extends Serializable> extends AbstractRelatorioFacade<Relatorio, Filtro> {

	/** Logger */
	private final static Logger logger = LoggerFactory.getLogger(SimplesRelatorioFacadeImpl.class);

	private SimplesRelatorioPrinter<Filtro> simplesRelatorioPrinter;

	private SimplesRelatorioService<Filtro> simplesRelatorioService;
	
	/**
	 * Gera o relatório em um arquivo temporário e copia o resultado para a saída informada.
	 */
	@SuppressWarnings("resource")
	@Override
	@Trace
	public void imprime(Relatorio rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em imprime({}, {}, {}, {}, {})", rel, filtro, formato, opcoes, out);
		}

		logger.info("Iniciando a geração do relatório {}", rel);
		// The watch label passes rel's nome, título and nomeModelo, in that order, to
		// StringUtil.coalesce; with a null rel the label ends in the text null.
		StopWatch sw = new StopWatch("Geração do relatório "
				+ (rel == null ? null : StringUtil.coalesce(rel.getNome(), rel.getTitulo(), rel.getNomeModelo())));
		File arqTempRelatorio = null;
		try {
			sw.start("Listagem dos dados do relatório...");
			DadosRelatorioSimples dados = getSimplesRelatorioService().montaDataSource(rel, filtro);
			logger.debug("Dados listados.");
			sw.stop();
			// A null result means there is nothing to print. It is thrown before any temporary
			// file exists, so the finally block has nothing to delete.
			if (dados == null) {
				throw new ValidationException("Não há dados para serem impressos.");
			}

			arqTempRelatorio = File.createTempFile("relatorio", ".rel");

			sw.start("Geração do arquivo temporário do relatório...");
			// The try-with-resources closes the temp stream before the copy step, so all printed
			// bytes are on disk when the file is read back.
			try (OutputStream tempOut = new FileOutputStream(arqTempRelatorio)) {
				getSimplesRelatorioPrinter().imprime(formato, rel, filtro, opcoes, dados, tempOut);
			}
			logger.debug("Arquivo gerado.");
			sw.stop();

			sw.start("Cópia do arquivo para a saída do relatório...");
			IOUtil.arquivoParaStream(arqTempRelatorio, out);
			logger.debug("Saída copiada.");
			sw.stop();
		}
		catch (Throwable e) {
			// If an override of trataExcecaoImpressao returns instead of throwing, imprime returns
			// normally and out may hold partial or no content.
			trataExcecaoImpressao(e);
		}
		finally {
			logger.debug(sw.prettyPrint());

			// Runs on success and failure alike, so the temporary file does not outlive the call.
			if (arqTempRelatorio != null) {
				arqTempRelatorio.delete();
			}
		}
	}

	/**
	 * Trata exceções na impressão
	 */
	protected void trataExcecaoImpressao(Throwable e) {
		throw new FacadeException(getTranslator().toStringArray(e), e);
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		logger.debug("Entrando em listaRelatorios({})", nomeView);
		return getSimplesRelatorioService().listaRelatorios(nomeView);
	}

	/**
	 * Throws ConfigurationException instead of returning null, so imprime, getMimeRelatorio and
	 * getFormatoRelatorio fail with a clear message until the setter has been called.
	 */
	public SimplesRelatorioPrinter<Filtro> getSimplesRelatorioPrinter() {
		if (simplesRelatorioPrinter == null) {
			throw new ConfigurationException("Serviço de impressão do relatório não informado.");
		}
		return this.simplesRelatorioPrinter;
	}

	public void setSimplesRelatorioPrinter(SimplesRelatorioPrinter<Filtro> simplesRelatorioPrinter) {
		this.simplesRelatorioPrinter = simplesRelatorioPrinter;
	}

	/**
	 * Same check as the printer accessor, covering imprime and listaRelatorios.
	 */
	public SimplesRelatorioService<Filtro> getSimplesRelatorioService() {
		if (simplesRelatorioService == null) {
			throw new ConfigurationException("Serviço de relatório não informado.");
		}
		return this.simplesRelatorioService;
	}

	public void setSimplesRelatorioService(SimplesRelatorioService<Filtro> simplesRelatorioService) {
		this.simplesRelatorioService = simplesRelatorioService;
	}

	@Override
	public String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio) {
		return getSimplesRelatorioPrinter().getMimeRelatorio(relatorio, formatoRelatorio);
	}

	@Override
	public String getFormatoRelatorio(String formato, Relatorio relatorio) {
		return getSimplesRelatorioPrinter().getFormatoRelatorio(formato, relatorio);
	}

}
