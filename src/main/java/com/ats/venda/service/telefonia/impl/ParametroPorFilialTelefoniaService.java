/*
 * Declares the per-filial telephony settings, grouped under the parameter name "telefonia": the
 * percentage of the tax relief (desoneração) given on telephony sales and the highest price a sale
 * may have to receive it. Each value is read and written together with the Filial it belongs to.
 */
package com.ats.venda.service.telefonia.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "telefonia")
public interface ParametroPorFilialTelefoniaService extends Serializable {

	@Transactional
	@ParameterProperty(nome = "percDesoneracao", local = true, tipo = ParameterProperty.ParameterPropertyType.DOUBLE)
	BigDecimal getPercentualDesoneracao(Filial filial);

	@Transactional
	void setPercentualDesoneracao(BigDecimal percentualDesoneracao, Filial filial);

	@Transactional
	@ParameterProperty(nome = "precoMaxDesoneracao", local = true, tipo = ParameterProperty.ParameterPropertyType.DOUBLE)
	BigDecimal getPrecoMaxDesoneracao(Filial filial);

	@Transactional
	void setPrecoMaxDesoneracao(BigDecimal precoMaxDesoneracao, Filial filial);

}
