/*
 * Declares the per-branch billing settings held by the parameter framework under the group
 * "porFilialFatura". Every setting is local, so each getter and setter takes the Filial it applies
 * to. ParametroPorFilialFaturaAux holds one field for each setting declared here.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "porFilialFatura")
public interface ParametroPorFilialFatura {

	/**
	 * PERSISTENT property resolved through "formulaBO", with criarSeNaoExistir false and no
	 * valorDefault. The sale-price formula below uses the same BO.
	 */
	@ParameterProperty(criarSeNaoExistir = false, local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "formulaBO")
	@Transactional
	public Formula getFormulaPrecoCusto(Filial parameterContextValue);

	@Transactional
	public void setFormulaPrecoCusto(Formula formula, Filial parameterContextValue);

	/**
	 * Same settings as the cost-price formula: a PERSISTENT value through "formulaBO" with
	 * criarSeNaoExistir false.
	 */
	@ParameterProperty(criarSeNaoExistir = false, local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "formulaBO")
	@Transactional
	public Formula getFormulaPrecoVenda(Filial parameterContextValue);

	@Transactional
	public void setFormulaPrecoVenda(Formula formula, Filial parameterContextValue);

	/**
	 * The only property in this interface that sets criarSeNaoExistir = true and the only one with
	 * a valorDefault, the BOOLEAN "false".
	 */
	@ParameterProperty(criarSeNaoExistir = true, local = true, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getUsaDDI(Filial parameterContextValue);

	@Transactional
	public void setUsaDDI(Boolean usaDDI, Filial parameterContextValue);

	/**
	 * Usuários que recebem os pedidos de liberação remota da filial.
	 */
	@ParameterProperty(criarSeNaoExistir = false, local = true, tipo = ParameterPropertyType.ARRAY, boPersistent = "usuarioBO")
	@Transactional
	public Collection<Usuario> getUsuarioLiberacaoRemota(Filial parameterContextValue);

	/**
	 * The setter takes the whole collection of users for the Filial, matching the ARRAY getter
	 * that resolves Usuario values through "usuarioBO".
	 */
	@Transactional
	public void setUsuarioLiberacaoRemota(Collection<Usuario> usuarios, Filial parameterContextValue);

	/**
	 * PERSISTENT property resolved through "modeloImpressaoMatricialBO", with criarSeNaoExistir
	 * false and no default.
	 */
	@ParameterProperty(criarSeNaoExistir = false, local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "modeloImpressaoMatricialBO")
	@Transactional
	public ModeloImpressaoMatricial getModeloCarne(Filial parameterContextValue);

	@Transactional
	public void setModeloCarne(ModeloImpressaoMatricial modelo, Filial parameterContextValue);

	/**
	 * This and the next two STRING properties set neither criarSeNaoExistir nor valorDefault, so
	 * they take the annotation's own defaults for both.
	 */
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	@Transactional
	public String getMsgDominio(Filial parameterContextValue);

	@Transactional
	public void setMsgDominio(String msgDominio, Filial parameterContextValue);

	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	@Transactional
	public String getUsuarioSMS(Filial parameterContextValue);

	@Transactional
	public void setUsuarioSMS(String usuarioSMS, Filial parameterContextValue);

	/**
	 * Stored as a STRING local property like the two above, with the Filial passed last to both
	 * getter and setter.
	 */
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	@Transactional
	public String getSenhaSMS(Filial parameterContextValue);

	@Transactional
	public void setSenhaSMS(String senhaSMS, Filial parameterContextValue);
}
