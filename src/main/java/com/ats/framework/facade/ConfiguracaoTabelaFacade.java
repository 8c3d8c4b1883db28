/*
 * Keeps, per user and view, how a result table is shown: rows per page and fixed columns. A null
 * answer means nothing was saved.
 */
package com.ats.framework.facade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConfiguracaoTabelaFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Integer getMaximoLinhas(String nomeView);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void setMaximoLinhas(String nomeView, int maximoLinhas);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Integer getQuantidadeColunasFixas(String nomeView);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void setQuantidadeColunasFixas(String nomeView, int quantidadeColunasFixas);

}
