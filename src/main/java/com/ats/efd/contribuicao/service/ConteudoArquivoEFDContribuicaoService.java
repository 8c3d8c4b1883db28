/*
 * One step of the generation of the EFD Contribuições file: it adds its records to the content.
 * The steps run in the order of numeroSequencia, which follows the order of the blocks in the
 * file; the steps that read the records of the others come last.
 */
package com.ats.efd.contribuicao.service;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;

public interface ConteudoArquivoEFDContribuicaoService {

	/**
	 * @return posição do passo na geração
	 */
	int numeroSequencia();

	/**
	 * Adiciona os registros do passo ao conteúdo.
	 */
	void geraConteudo(ConteudoArquivoEFDContribuicao conteudo);

}
