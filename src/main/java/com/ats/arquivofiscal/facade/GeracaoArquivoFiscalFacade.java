/*
 * Generation of one kind of fiscal file (Sintegra, SPED fiscal, SPED Contribuições...) from its
 * filter: the name of the file, and the writing of its lines, with the problems found collected in
 * the messages instead of stopping the run.
 */
package com.ats.arquivofiscal.facade;

import com.ats.framework.util.ListaMensagens;

import java.io.Writer;

public interface GeracaoArquivoFiscalFacade<Filtro> {

	/**
	 * @return nome do arquivo gerado para o filtro
	 */
	String nomeArquivo(Filtro filtro);

	/**
	 * Gera o arquivo do filtro na saída informada.
	 *
	 * @param mensagens recebe os problemas encontrados durante a geração
	 */
	void geraArquivo(Filtro filtro, ListaMensagens mensagens, Writer saida);

}
