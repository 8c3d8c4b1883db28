/*
 * Declares the cash-desk closing settings, grouped under the parameter name "fechamentoCaixa":
 * whether a closed cash desk may still be deleted after a new opening. The value is global, so the
 * getter takes no Filial; it reads false when nothing is stored.
 */
package com.ats.venda.service.config.caixa;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "fechamentoCaixa")
public interface ParametroFechamentoCaixa extends Serializable {

	@ParameterProperty(nome = "podeExcluirAposAbertura", local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getPodeExcluirCaixaAposNovaAbertura();

	@Transactional
	void setPodeExcluirCaixaAposNovaAbertura(Boolean podeExcluirCaixaAposNovaAbertura);

}
