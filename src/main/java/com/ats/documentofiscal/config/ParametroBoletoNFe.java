/*
 * Declares the per-branch parameters of the bank slips issued with an NF-e: the collection
 * modality (bank) used by default, whether the user may choose another one, and whether the slip is
 * issued on billing and mailed (yes, no or ask).
 */
package com.ats.documentofiscal.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "boletoNFe")
public interface ParametroBoletoNFe {

	@ParameterProperty(nome = "bancoModalidade", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "parametroCobrancaBO")
	@Transactional
	public ParametroCobranca getBancoModalidade(Filial filial);

	@Transactional
	public void setBancoModalidade(ParametroCobranca modalidade, Filial filial);

	@ParameterProperty(nome = "permiteSelecionarBanco", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getPermiteSelecionarBanco(Filial filial);

	@Transactional
	public void setPermiteSelecionarBanco(Boolean permite, Filial filial);

	@ParameterProperty(nome = "emiteAoFaturar", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "NAO")
	@Transactional
	public SimNaoPerguntar getEmiteAoFaturar(Filial filial);

	@Transactional
	public void setEmiteAoFaturar(SimNaoPerguntar emite, Filial filial);

	@ParameterProperty(nome = "enviaEmail", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "NAO")
	@Transactional
	public SimNaoPerguntar getEnviaEmail(Filial filial);

	@Transactional
	public void setEnviaEmail(SimNaoPerguntar envia, Filial filial);
}
