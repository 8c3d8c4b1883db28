/*
 * Business objects that prepare an entity to be shown outside the persistence session: the lazy
 * associations a screen needs are loaded beforehand.
 */
package com.ats.framework.model.bo;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ExibicaoBO<Pojo> {

	/**
	 * Carrega o que for necessário para exibir a entidade.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void inicializaParaExibicao(Pojo pojo);

}
