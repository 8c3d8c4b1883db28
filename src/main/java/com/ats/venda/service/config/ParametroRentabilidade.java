/*
 * Declares the per-filial profitability settings of the sales order, grouped under the parameter
 * name "rentabilidade": whether the profitability control is on, whether commission and cost price
 * enter the calculation, the planned profitability percentage, and the most instalments and the
 * largest discount an order may have before it needs a release. Each value is read and written
 * together with the Filial it belongs to.
 */
package com.ats.venda.service.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "rentabilidade")
public interface ParametroRentabilidade extends Serializable {

	@Transactional
	@ParameterProperty(nome = "ativo", local = true, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	Boolean getAtivo(Filial filial);

	@Transactional
	void setAtivo(Boolean ativo, Filial filial);

	@Transactional
	@ParameterProperty(nome = "considerarComissao", local = true, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN)
	Boolean getConsiderarComissao(Filial filial);

	@Transactional
	void setConsiderarComissao(Boolean considerarComissao, Filial filial);

	@Transactional
	@ParameterProperty(nome = "considPrecoCusto", local = true, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN)
	Boolean getConsidPrecoCusto(Filial filial);

	@Transactional
	void setConsidPrecoCusto(Boolean considPrecoCusto, Filial filial);

	@Transactional
	@ParameterProperty(nome = "percRentPlanejada", local = true, tipo = ParameterProperty.ParameterPropertyType.DOUBLE)
	BigDecimal getPercRentPlanejada(Filial filial);

	@Transactional
	void setPercRentPlanejada(BigDecimal percRentPlanejada, Filial filial);

	@Transactional
	@ParameterProperty(nome = "nroParcelasMax", local = true, tipo = ParameterProperty.ParameterPropertyType.DOUBLE)
	BigDecimal getNroParcelasMax(Filial filial);

	@Transactional
	void setNroParcelasMax(BigDecimal nroParcelasMax, Filial filial);

	@Transactional
	@ParameterProperty(nome = "descMax", local = true, tipo = ParameterProperty.ParameterPropertyType.DOUBLE)
	BigDecimal getDescMax(Filial filial);

	@Transactional
	void setDescMax(BigDecimal descMax, Filial filial);

}
