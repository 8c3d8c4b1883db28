/*
 * Declares the global setting of the chart of cash accounts, stored under the name "contaCaixa":
 * the mask that splits an account code into levels, one group of 9s per level ("9.99.999" shows
 * the code 101001 as 1.01.001).
 */
package com.ats.caixa.dinamico;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "contaCaixa")
public interface ParametroContaCaixa extends Serializable {

	@ParameterProperty(local = false, tipo = ParameterPropertyType.STRING, valorDefault = "9.99.999")
	@Transactional
	String getMascara();

	@Transactional
	void setMascara(String mascara);
}
