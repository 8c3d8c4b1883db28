/*
 * Processing of a bank return file: the titles it confirms, liquidates, protests or rejects are
 * applied to the receivable documents, and the result stays available for the report until it is
 * replaced.
 */
package com.ats.cobrancaeletronica.facade;

import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.cobrancaeletronica.model.pojo.filtro.ArquivoRetornoFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ArquivoRetornoFacade {

	/**
	 * Processa o arquivo de retorno.
	 * 
	 * @return se o arquivo foi processado
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	boolean processarArquivo(ArquivoRetornoFilter filtro);

	/**
	 * @return títulos processados no último arquivo
	 */
	RelatorioTitulosProcessadosFilter getTitulosProcessados();

	void setTitulosProcessados(RelatorioTitulosProcessadosFilter titulosProcessados);

}
