/*
 * Typed access to named parameters for the configuration services: each setting is read by its
 * key, global or for a branch, and converted from the stored text to a boolean, integer, number,
 * enum constant or entity; setParametro stores any of these back as text.
 */
package com.ats.framework.model.bo;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ParametroBO<Pojo> {

	/**
	 * @return o valor lógico do parâmetro global, ou null quando não há valor
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean getParametroLogico(String chave);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Integer getParametroInteiro(String chave);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Double getParametroNumerico(String chave);

	/**
	 * @return a constante da enumeração com o nome gravado no parâmetro global, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	<E extends Enum<E>> E getParametroEnumerado(String chave, Class<E> classe);

	/**
	 * @return a entidade cujo id está gravado no parâmetro da filial, buscada pelo BO, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	<T> T getParametroPersistent(Long idFilial, String chave, Class<T> classe, BO<T> bo);

	/**
	 * Grava o valor (lógico, número, texto, enumeração ou entidade) no parâmetro global.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void setParametro(String chave, Object valor);

	/**
	 * Grava o valor no parâmetro da filial.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void setParametro(Long idFilial, String chave, Object valor);

}
