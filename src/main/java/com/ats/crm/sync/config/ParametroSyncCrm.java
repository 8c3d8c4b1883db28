/*
 * Declares the syncCrm parameter group. ParameterProperty binds each getter to a stored parameter
 * with a name, a type and in some cases a default. Each getter is paired with a setter for the
 * same value. Only the getters carry the annotation and Transactional; the setters are bare.
 */
package com.ats.crm.sync.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "syncCrm")
public interface ParametroSyncCrm extends Serializable {

	/**
	 * Defaults to false, so sync stays off until the parameter is set.
	 */
	@ParameterProperty(nome = "ativo", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getAtivo();

	void setAtivo(Boolean valor);

	/**
	 * Module list kept as one string; ParametroSyncCrmPojo splits the same kind of value on ';'
	 * into separate names.
	 */
	@ParameterProperty(nome = "modulosAtivos", tipo = ParameterPropertyType.STRING, valorDefault = "")
	@Transactional
	String getModulosAtivos();

	void setModulosAtivos(String valor);

	/**
	 * Default value is 5; nothing here states its unit.
	 */
	@ParameterProperty(nome = "intervalo", tipo = ParameterPropertyType.INTEGER, valorDefault = "5")
	@Transactional
	Integer getIntervalo();

	void setIntervalo(Integer intervalo);

	/**
	 * Typed PERSISTENT, so the stored value is a Filial looked up through the bean named filialBO
	 * rather than a plain string.
	 */
	@ParameterProperty(nome = "filialEmail", tipo = ParameterPropertyType.PERSISTENT, boPersistent = "filialBO")
	@Transactional
	Filial getFilialEmail();

	void setFilialEmail(Filial filial);

	/**
	 * This parameter, usuario and senha declare no valorDefault; dominioCrm is by default the CRM of this machine
	 * (its stand-in, README).
	 */
	@ParameterProperty(nome = "emailAlerta", tipo = ParameterPropertyType.STRING)
	@Transactional
	String getEmailAlerta();

	void setEmailAlerta(String emailAlerta);

	@ParameterProperty(nome = "dominioCrm", tipo = ParameterPropertyType.STRING, valorDefault = "http://localhost:7272")
	@Transactional
	String getDominioCrm();

	void setDominioCrm(String dominioCrm);

	@ParameterProperty(nome = "usuario", tipo = ParameterPropertyType.STRING)
	@Transactional
	String getUsuario();

	void setUsuario(String usuario);

	@ParameterProperty(nome = "senha", tipo = ParameterPropertyType.STRING)
	@Transactional
	String getSenha();

	void setSenha(String senha);

}
