/*
 * Declares the stock location settings held by the parameter framework under the group
 * "localizacao": the dotted mask that location codes follow, "99.9999.99999" until one is stored.
 */
package com.ats.basico.config.parameter;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "localizacao")
public interface ParametroLocalizacao {

	@ParameterProperty(local = false, tipo = ParameterPropertyType.STRING, valorDefault = "99.9999.99999")
	@Transactional
	public String getMascara();

	@Transactional
	public void setMascara(String mascara);
}
