/*
 * Declares the settings of the "nfse" parameter group, all of them local, so every getter and
 * setter takes the Filial it applies to. Each getter carries the @ParameterProperty type and
 * default text, and the matching setter writes the value for the same Filial. The types cover
 * flags, enums, a series string, a key string and two Double amounts. ParametroNFSeAux mirrors
 * these settings as plain fields.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNatOpMigrate;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "nfse")
public interface ParametroNFSe {

	/**
	 * Defaults are given as text, "true" here; for ENUM settings the default text is a constant
	 * name such as "HOMOLOGACAO" or "EXIGIVEL".
	 */
	@ParameterProperty(local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true")
	@Transactional
	Boolean getUtilizaNFSe(Filial parameterContextValue);

	@Transactional
	void setUtilizaNFSe(Boolean val, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "HOMOLOGACAO")
	AmbienteNFe getAmbienteNFSe(Filial parameterContextValue);

	@Transactional
	void setAmbienteNFSe(AmbienteNFe ambienteNFe, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "EXIGIVEL")
	TipoTributacaoIssqn getTipoTributacaoIssqn(Filial parameterContextValue);

	@Transactional
	void setTipoTributacaoIssqn(TipoTributacaoIssqn tipoTributacaoIssqn, Filial parameterContextValue);
	
	/**
	 * A STRING setting whose default text is "A".
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING, valorDefault = "A")
	String getSerieNFSe(Filial parameterContextValue);

	@Transactional
	void setSerieNFSe(String serie, Filial parameterContextValue);
	
	/**
	 * Only this setting, getValorMinimoPisCofinsCsll and getChaveAcessoMigrate have no
	 * valorDefault in this group, and the Double return type allows null.
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.DOUBLE)
	Double getValorMinimoIrrf(Filial parameterContextValue);

	@Transactional
	void setValorMinimoIrrf(Double valorMinimoIrrf, Filial parameterContextValue);
	
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.DOUBLE)
	Double getValorMinimoPisCofinsCsll(Filial parameterContextValue);

	@Transactional
	void setValorMinimoPisCofinsCsll(Double valorMinimoPisCofinsCsll, Filial parameterContextValue);
	
	@ParameterProperty(local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getUtilizarDescricaoEstendida(Filial parameterContextValue);

	@Transactional
	void setUtilizarDescricaoEstendida(Boolean val, Filial parameterContextValue);
	
	/**
	 * A plain STRING setting with no default, stored per Filial like every other setting in this
	 * group.
	 */
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	@Transactional
	String getChaveAcessoMigrate(Filial parameterContextValue);

	@Transactional
	void setChaveAcessoMigrate(String chaveAcessoMigrate, Filial parameterContextValue);
	
	/**
	 * The ENUM type here is TipoNatOpMigrate, with default text "TRIBUTACAO_MUNICIPIO"; it sits
	 * alongside the chave setting above.
	 */
	@ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "TRIBUTACAO_MUNICIPIO")
	@Transactional
	TipoNatOpMigrate getNatOpMigrate(Filial parameterContextValue);

	@Transactional
	void setNatOpMigrate(TipoNatOpMigrate natOpMigrate, Filial parameterContextValue);
}
