/*
 * Settings of payables: which fields the payable screens ask for (branch, portfolio, bank, currency),
 * the default operation and the operation of the simple document entry, and whether liquidations
 * need an authorization first.
 */
package com.ats.financeiro.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

/**
 * Bound under the interface name contasPagar. Every property here is declared with local = false,
 * and no accessor takes a Filial, so each value is one setting for the whole company rather than
 * one per branch.
 */
@ParameterInterface(nome = "contasPagar")
public interface ParametroContasPagar extends Serializable {

	@ParameterProperty(nome = "informarFilial", local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getInformarFilial();

	@Transactional
	void setInformarFilial(Boolean informarFilial);

	@ParameterProperty(nome = "informarCarteira", local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getInformarCarteira();

	@Transactional
	void setInformarCarteira(Boolean informarCarteira);

	@ParameterProperty(nome = "informarBanco", local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getInformarBanco();

	@Transactional
	void setInformarBanco(Boolean informarBanco);

	/**
	 * informarFilial and escolherMoeda repeat property names used by the receivables settings
	 * under the interface name contasReceber.
	 */
	@ParameterProperty(nome = "escolherMoeda", local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getEscolherMoeda();

	@Transactional
	void setEscolherMoeda(Boolean escolherMoeda);

	/**
	 * A PERSISTENT property names in boPersistent the bean that deals with the stored entity, here
	 * operacaoDocumentoPagarBO. Unlike the BOOLEAN flags, it declares no default.
	 */
	@ParameterProperty(nome = "operacaoDefault", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "operacaoDocumentoPagarBO")
	@Transactional
	OperacaoDocumentoPagar getOperacaoDefault();

	@Transactional
	void setOperacaoDefault(OperacaoDocumentoPagar operacaoDefault);

	/**
	 * Same entity type and bean as operacaoDefault, but a separate parameter, so the two may hold
	 * different operations.
	 */
	@ParameterProperty(nome = "operacaoDocEntSimples", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "operacaoDocumentoPagarBO")
	@Transactional
	OperacaoDocumentoPagar getOperacaoDocEntSimples();

	@Transactional
	void setOperacaoDocEntSimples(OperacaoDocumentoPagar operacaoDocEntSimples);

	@ParameterProperty(nome = "requerAutLiquid", local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getRequerAutLiquid();

	@Transactional
	void setRequerAutLiquid(Boolean requerAutLiquid);
}
