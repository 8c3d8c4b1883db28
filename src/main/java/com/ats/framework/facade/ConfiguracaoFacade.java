/*
 * Configuration screens: read the settings into one object and save them back.
 */
package com.ats.framework.facade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConfiguracaoFacade<Pojo> {

	/**
	 * @return as configurações gravadas (com os valores padrão no que não foi gravado)
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo carrega();

	/**
	 * Valida e grava as configurações.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salva(Pojo configuracoes);

}
