/*
 * Declares the accounting settings held by the parameter framework under the group
 * "contabilidade": the mask that ledger account numbers follow, "9.99.999" until one is stored. It
 * is global, so the getter takes no Filial.
 */
package com.ats.basico.config;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "contabilidade")
public interface ParametroContabilidade {

	@ParameterProperty(local = false, tipo = ParameterPropertyType.STRING, valorDefault = "9.99.999")
	@Transactional
	public String getMascaraConta();

	@Transactional
	public void setMascaraConta(String mascaraConta);
}
