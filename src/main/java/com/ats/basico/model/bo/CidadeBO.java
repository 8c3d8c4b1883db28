/*
 * Business object for cities: lookups by state and name, by IBGE code, and the lookup that
 * creates the city when it is missing.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.bo.BO;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CidadeBO<Pojo extends Cidade> extends BO<Pojo> {

	Pojo buscaCidade(Estado estado, String nome);

	Pojo buscaCodigoIBGE(Integer codigoIBGE);

	/** Busca a cidade pela UF e pelo nome, incluindo-a quando não existir. */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo buscaCriaCidade(String uf, String nome);

}
