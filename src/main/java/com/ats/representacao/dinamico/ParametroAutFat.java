/*
 * Declares a local framework parameter named permissaoAutFat that holds idUsuarios as a string,
 * with transactional read and write access.
 */
package com.ats.representacao.dinamico;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

/**
 * Interface da permissao para o faturamento.<br>
 * Marcar esta interface como tipo de parâmetro = "Local".
 *
 */
@ParameterInterface(nome = "permissaoAutFat")
public interface ParametroAutFat {
	/**
	 * The annotation sets criarSeNaoExistir = false, so the property is not configured to be
	 * created when it is absent. Only the getter carries the property annotation.
	 */
	@ParameterProperty(nome = "idUsuarios", tipo = ParameterProperty.ParameterPropertyType.STRING, local = true, criarSeNaoExistir = false)
	@Transactional
	public String getIdUsuarios();

	@Transactional
	public void setIdUsuarios(String idUsuarios);
}// Fim interface ParametroAutFat
