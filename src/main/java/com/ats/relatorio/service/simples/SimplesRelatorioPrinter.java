/*
 * Renders a simple report from data already listed into one output format, and answers the MIME
 * type and the format name used for the downloaded file.
 */
package com.ats.relatorio.service.simples;

import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.OutputStream;

/**
 * Gerador da saída de um relatório simples.
 * 
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public interface SimplesRelatorioPrinter<Filtro> {

	/**
	 * Gera o relatório no formato pedido e o escreve na saída.
	 */
	void imprime(FormatoRelatorio formato, Relatorio rel, Filtro filtro, OpcaoAdicional opcoes, DadosRelatorioSimples dados,
			OutputStream out);

	/**
	 * @return tipo MIME do relatório gerado no formato informado
	 */
	String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio);

	/**
	 * @return nome do formato usado no nome do arquivo do relatório
	 */
	String getFormatoRelatorio(String formato, Relatorio relatorio);

}
