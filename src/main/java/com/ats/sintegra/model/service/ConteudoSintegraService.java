/*
 * One step of the generation of the Sintegra file: it adds its records to the content. The steps
 * run in the order of numeroSequencia; the records are sorted in the order of the file afterwards.
 */
package com.ats.sintegra.model.service;

import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;

public interface ConteudoSintegraService {

	/**
	 * @return posição do passo na geração
	 */
	int numeroSequencia();

	/**
	 * Adiciona os registros do passo ao conteúdo.
	 */
	void geraConteudo(ConteudoSintegra conteudo);

}
