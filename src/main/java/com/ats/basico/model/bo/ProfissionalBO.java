/*
 * Business object for professionals (drivers, assemblers...).
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Profissional;

import java.util.Map;

public interface ProfissionalBO<Pojo extends Profissional> extends PessoaBO<Pojo> {

	/** Motoristas cujo código é a chave informada, mapeados pelo código. */
	Map<String, Object> buscaMotoristaLookup(String chave);

}
