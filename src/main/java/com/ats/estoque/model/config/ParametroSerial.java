/*
 * Settings of the serial numbers: the label of the number and, for each of the three attributes
 * a number may carry, its label, whether it is used and whether it is required on entries.
 */
package com.ats.estoque.model.config;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "serial")
public interface ParametroSerial extends Serializable {

	/**
	 * The label shown for the serial number itself defaults to "Série".
	 */
	@ParameterProperty(nome = "legendaSerial", local = false, tipo = ParameterProperty.ParameterPropertyType.STRING, valorDefault = "Série")
	@Transactional
	String getLegendaSerial();
	/**
	 * Each setter pairs with the getter above it under the same property.
	 */
	void setLegendaSerial(String legendaSerial);

	/**
	 * The three attribute labels follow one pattern, defaulting to "Atributo 1" through "Atributo
	 * 3".
	 */
	@ParameterProperty(nome = "legendaAtributo1", local = false, tipo = ParameterProperty.ParameterPropertyType.STRING, valorDefault = "Atributo 1")
	@Transactional
	String getLegendaAtributo1();
	void setLegendaAtributo1(String legendaAtributo1);

	@ParameterProperty(nome = "legendaAtributo2", local = false, tipo = ParameterProperty.ParameterPropertyType.STRING, valorDefault = "Atributo 2")
	@Transactional
	String getLegendaAtributo2();
	void setLegendaAtributo2(String legendaAtributo2);

	@ParameterProperty(nome = "legendaAtributo3", local = false, tipo = ParameterProperty.ParameterPropertyType.STRING, valorDefault = "Atributo 3")
	@Transactional
	String getLegendaAtributo3();
	void setLegendaAtributo3(String legendaAtributo3);

	/**
	 * The usaAtributo flags default to false, so no attribute is in use until switched on.
	 */
	@ParameterProperty(nome = "usaAtributo1", local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getUsaAtributo1();
	void setUsaAtributo1(Boolean usaAtributo1);

	@ParameterProperty(nome = "usaAtributo2", local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getUsaAtributo2();
	void setUsaAtributo2(Boolean usaAtributo2);

	@ParameterProperty(nome = "usaAtributo3", local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getUsaAtributo3();
	void setUsaAtributo3(Boolean usaAtributo3);

	/**
	 * Nothing here ties an obrigaAtributo flag to its usaAtributo flag; each is stored and
	 * defaulted on its own.
	 */
	@ParameterProperty(nome = "obrigaAtributo1", local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getObrigaAtributo1();
	void setObrigaAtributo1(Boolean obrigaAtributo1);

	@ParameterProperty(nome = "obrigaAtributo2", local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getObrigaAtributo2();
	void setObrigaAtributo2(Boolean obrigaAtributo2);

	@ParameterProperty(nome = "obrigaAtributo3", local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getObrigaAtributo3();
	void setObrigaAtributo3(Boolean obrigaAtributo3);

}
