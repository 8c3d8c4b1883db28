/*
 * Declares the grid settings held by the parameter framework under the group
 * "relacionamentoGrade": whether the branch registers products by grid (sizes and colours).
 */
package com.ats.basico.config.parameter;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "relacionamentoGrade")
public interface ParametroRelacionamentoGrade {

	@ParameterProperty(criarSeNaoExistir = true, local = true, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getUsaRelacionamentoGrade(Filial parameterContextValue);

	@Transactional
	public void setUsaRelacionamentoGrade(Boolean usa, Filial parameterContextValue);
}
