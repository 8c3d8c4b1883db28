/*
 * Configuration screens whose settings are chosen for a selection (for example the commission
 * table of one product): the settings of the selection are read and saved back.
 */
package com.ats.framework.facade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConfiguracaoFiltravelFacade<Pojo, Filtro> {

	/**
	 * @return as configurações gravadas para a seleção
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo carrega(Filtro filtro);

	/**
	 * Valida e grava as configurações.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salva(Pojo configuracoes);

}
