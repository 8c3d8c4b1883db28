/*
 * Declares the "sped" parameter group: the general SPED settings of each branch. Every setting is
 * local, so each getter and setter takes the Filial it applies to.
 */
package com.ats.efd.service.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.efd.contribuicao.model.pojo.enumeration.CriterioEscrituracaoEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.PerfilArquivoEFD;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "sped")
public interface ParametroGeralSpedService {

	/**
	 * Unlike the two Boolean settings, this enum setting declares no valorDefault.
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM)
	PerfilArquivoEFD getPerfilArquivo(Filial parameterContextValue);

	@Transactional
	void setPerfilArquivo(PerfilArquivoEFD perfil, Filial parameterContextValue);

	/**
	 * Boolean rather than boolean lets the value be null; the declared default is the text
	 * "false".
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	Boolean getContribuiIPI(Filial parameterContextValue);

	@Transactional
	void setContribuiIPI(Boolean contribuiIPI, Filial parameterContextValue);

	/**
	 * Same form as contribuiIPI: local to the branch, Boolean type, declared default "false".
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	Boolean getZeraSTNotaEntrada(Filial parameterContextValue);

	@Transactional
	void setZeraSTNotaEntrada(Boolean zeraSTNotaEntrada, Filial parameterContextValue);

	/**
	 * Read by SpedConfiguracaoServiceImpl.carrega and written by its salva, together with the
	 * other three settings of this group.
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM)
	CriterioEscrituracaoEFDContribuicao getCriterioEscrituracaoEFDContribuicao(Filial parameterContextValue);

	@Transactional
	void setCriterioEscrituracaoEFDContribuicao(CriterioEscrituracaoEFDContribuicao criterio, Filial parameterContextValue);

}
