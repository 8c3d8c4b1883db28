/*
 * Business object for postal codes: lookup by number and lookup that creates the code when it
 * is not registered yet.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cep;
import com.ats.framework.model.bo.BO;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CepBO<Pojo extends Cep> extends BO<Pojo> {

	Pojo buscaPorNumeroCep(String numero);

	/** Busca o CEP pelo número e o inclui quando ainda não existe. */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo buscaCriaNumeroCep(String numero);

}
