/*
 * What a print dialog calls: the reports a screen offers, the generation of one of them for a
 * filter into an output (plain or zipped), and the MIME type and format name of the file.
 */
package com.ats.relatorio.facade;

import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.OutputStream;
import java.util.Collection;

/**
 * Fachada de relatórios.
 * 
 * @param <Rel> Tipo do relatório.
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public interface RelatorioFacade<Rel extends Relatorio, Filtro> {

	/**
	 * Gera o relatório no formato informado e o escreve na saída.
	 */
	void imprime(Rel rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out);

	/**
	 * Gera o relatório e o escreve compactado (zip) na saída.
	 */
	void imprimeZip(Rel rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out);

	/**
	 * Lista os relatórios oferecidos pela view.
	 */
	Collection<Rel> listaRelatorios(String nomeView);

	/**
	 * @return tipo MIME do relatório no formato informado
	 */
	String getMimeRelatorio(Rel relatorio, FormatoRelatorio formatoRelatorio);

	/**
	 * @return nome do formato usado no nome do arquivo
	 */
	String getFormatoRelatorio(String formato, Rel relatorio);

}
