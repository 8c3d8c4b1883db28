/*
 * The plans as the carrier's statements name them: all of them are listed and saved together with the
 * plan each one was tied to.
 */
package com.ats.telefonia.facade;

import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PlanoExtratoOperadoraFacade<Pojo extends PlanoExtratoOperadora> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaTodos();

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteraColecaoPlanos(Collection<Pojo> colecao);

}
