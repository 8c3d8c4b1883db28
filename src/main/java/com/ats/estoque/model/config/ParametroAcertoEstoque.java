/*
 * Settings of the stock adjustment screen: whether the adjustment date may be typed and the
 * entry cost is required (per branch), and whether the stock of the item is shown.
 */
package com.ats.estoque.model.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "acertoEstoque")
public interface ParametroAcertoEstoque extends Serializable {

	@ParameterProperty(nome = "mexerDataEntSai", local = true, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getMexerDataEntradaSaida(Filial filial);
	void setMexerDataEntradaSaida(Filial filial, Boolean mexerDataEntradaSaida);

	@ParameterProperty(nome = "infPrecoCustoEnt", local = true, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getInfPrecoCustoEntrada(Filial filial);
	void setInfPrecoCustoEntrada(Filial filial, Boolean infPrecoCustoEntrada);

	@ParameterProperty(nome = "demonstrarEstoque", local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "true")
	@Transactional
	Boolean getDemonstrarEstoque();
	void setDemonstrarEstoque(Boolean demonstrarEstoque);

}
