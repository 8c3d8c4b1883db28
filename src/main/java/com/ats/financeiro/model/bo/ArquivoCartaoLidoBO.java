/*
 * Business rules of the card return files read.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.framework.model.bo.BO;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ArquivoCartaoLidoBO<Pojo extends ArquivoCartaoLido> extends BO<Pojo> {

	/**
	 * The file stored under the name, or null.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloNomeArquivo(String nomeArquivo);
}
