/*
 * Declares the "resulthGestor" parameter group as an annotated interface. @ParameterProperty binds
 * each getter to a stored parameter name, type and default, and the setters write the matching
 * values. Synchronization stays disabled until sincLiberada is set, because its declared default
 * is false.
 */
package com.ats.resulthgestor.config;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "resulthGestor")
public interface ParametroSincronizacaoGestor extends Serializable {

	@ParameterProperty(nome = "sincLiberada", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getSincronizacaoLiberada();

	public void setSincronizacaoLiberada(Boolean valor);

	@ParameterProperty(nome = "tokenSistema", tipo = ParameterProperty.ParameterPropertyType.STRING, valorDefault = "")
	@Transactional
	public String getTokenSistema();

	public void setTokenSistema(String token);

	@ParameterProperty(nome = "tokenAutenticacao", tipo = ParameterProperty.ParameterPropertyType.STRING, valorDefault = "")
	@Transactional
	public String getTokenAutenticacao();

	@Transactional
	public void setTokenAutenticacao(String token);
}
