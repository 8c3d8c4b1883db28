/*
 * Declares the per-filial "entrega" parameter desabMulTpEntrega, a boolean that defaults to true.
 * The getter and setter take a Filial and are transactional, so each filial reads and writes its
 * own value.
 */
package com.ats.entrega.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "entrega")
public interface ParametroPorFilialEntregas {

	@Transactional
	@ParameterProperty(nome = "desabMulTpEntrega", local = true, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "true")
	public Boolean getDesabMulTpEntrega(Filial filial);

	@Transactional
	public void setDesabMulTpEntrega(Boolean aviso, Filial filial);
	

}
