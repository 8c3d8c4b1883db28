/*
 * Declares the cash settings of each filial, stored by the parameter framework under the name
 * "caixa": how many days before and after the access date cash entries may be dated, the window of
 * dates open to entries, and whether a sub cash box may end a day with a negative balance.
 */
package com.ats.caixa.dinamico;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import java.io.Serializable;
import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "caixa")
public interface ParametroCaixa extends Serializable {

	@ParameterProperty(local = true, tipo = ParameterPropertyType.INTEGER, valorDefault = "0")
	@Transactional
	Integer getQtdDiasLancAnt(Filial filial);

	@Transactional
	void setQtdDiasLancAnt(Integer qtdDiasLancAnt, Filial filial);

	@ParameterProperty(local = true, tipo = ParameterPropertyType.INTEGER, valorDefault = "0")
	@Transactional
	Integer getQtdDiasLancPos(Filial filial);

	@Transactional
	void setQtdDiasLancPos(Integer qtdDiasLancPos, Filial filial);

	@ParameterProperty(local = true, tipo = ParameterPropertyType.DATE)
	@Transactional
	Date getDataPermitidaInicio(Filial filial);

	@ParameterProperty(local = true, tipo = ParameterPropertyType.DATE)
	@Transactional
	Date getDataPermitidaFim(Filial filial);

	@ParameterProperty(local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getPermiteSaldoNegativo(Filial filial);
}
