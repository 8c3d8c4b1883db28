/*
 * One step of the generation of the SPED fiscal file: it adds its records to the content. The
 * steps run in the order of numeroSequencia, which follows the order of the blocks in the file.
 */
package com.ats.efd.service;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;

public interface ConteudoArquivoEFDService {

	/**
	 * @return posição do passo na geração
	 */
	int numeroSequencia();

	/**
	 * Adiciona os registros do passo ao conteúdo.
	 */
	void geraConteudo(ConteudoArquivoEFD conteudo);

}
