/*
 * Data access of the stored parameters: one row per key and branch (branch null for the global
 * parameter).
 */
package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.impl.Parametro;

public interface ParameterDAO<Pojo extends Parametro> extends DAO<Pojo, Long> {

	/**
	 * @return o parâmetro com a chave e a filial (null para o global), ou null
	 */
	Pojo getParametro(String chave, Long idFilial);

}
