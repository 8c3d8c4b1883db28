/*
 * Declares the cash-desk opening settings, grouped under the parameter name "aberturaCaixa": the
 * treasury SubCaixa from which an opening is supplied, and the ContaCaixa pair (credit and debit)
 * of the supply movement. The values are global, so the getters take no Filial.
 */
package com.ats.venda.service.config.caixa;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "aberturaCaixa")
public interface ParametroAberturaCaixa extends Serializable {

	@ParameterProperty(nome = "subCaixaTesouraria", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "subCaixaBO")
	@Transactional
	SubCaixa getSubCaixaTesouraria();

	@Transactional
	void setSubCaixaTesouraria(SubCaixa subCaixaTesouraria);

	@ParameterProperty(nome = "contaCredSuprimento", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getContaCreditoSuprimento();

	@Transactional
	void setContaCreditoSuprimento(ContaCaixa contaCreditoSuprimento);

	@ParameterProperty(nome = "contaDebSuprimento", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getContaDebitoSuprimento();

	@Transactional
	void setContaDebitoSuprimento(ContaCaixa contaDebitoSuprimento);

}
