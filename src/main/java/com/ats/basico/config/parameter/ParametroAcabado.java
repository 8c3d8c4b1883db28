/*
 * Declares the finished-product settings held by the parameter framework under the group
 * "acabado": whether the manufacturer reference and supplier are required on a new product.
 */
package com.ats.basico.config.parameter;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "acabado")
public interface ParametroAcabado {

	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getObrigarRefFabrEfornec();

	@Transactional
	public void setObrigarRefFabrEfornec(Boolean obrigar);
}
