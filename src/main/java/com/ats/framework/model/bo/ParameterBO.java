/*
 * Named parameters of the system, stored per tenant as key, optional branch (filial) and text
 * value: a parameter without branch is global, one with branch is composed. Reads go through a
 * cache; the typed getters and setters convert the stored text.
 */
package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.impl.Parametro;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ParameterBO<Pojo extends Parametro> extends BO<Pojo> {

	/**
	 * @return o parâmetro com a chave e a filial do objeto informado, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo getParametroComposto(Pojo pojo);

	/**
	 * @return o parâmetro global (sem filial) com a chave do objeto informado, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo getParametroGlobal(Pojo pojo);

	/**
	 * @return o parâmetro lido diretamente do banco, sem o cache
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo getParametroBanco(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo getParametro(String chave, Long idFilial);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Integer getParametroInteiro(String chave, Long idFilial);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	<E extends Enum<E>> E getParametroEnum(String chave, Long idFilial, Class<E> clazz);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean getParametroLogico(String chave, Long idFilial);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void setParametroInteiro(String chave, Long idFilial, Integer valor);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void setParametroLogico(String chave, Long idFilial, Boolean valor);

	@SuppressWarnings("rawtypes")
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void setParametroEnum(String chave, Long idFilial, Enum valor);

	/**
	 * Grava o parâmetro (inclui ou altera o existente com a mesma chave e filial).
	 *
	 * @return a mais recente entre a data informada e a versão do parâmetro
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Date salvaModificado(Pojo pojo, Date data);

}
