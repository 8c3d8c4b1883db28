/*
 * Declares the settings of the "geral" parameter group, most of them global flags and persistent
 * references with no Filial argument. Each setting is a getter and setter pair: the getter carries
 * the @ParameterProperty metadata (type, default text, whether to create the value when absent,
 * scope) and the setter carries none. Every method is @Transactional, so calls made through a
 * Spring proxy run inside a transaction. ParametroGeralFaturaAux holds one field for each setting
 * declared here.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.enumeration.impressaoDANFE;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "geral")
public interface ParametroGeralFatura {

	/**
	 * Global scope (local = false) is why this getter takes no Filial; the default is written as
	 * the text "false" and criarSeNaoExistir = true is set on every BOOLEAN setting in this group.
	 */
	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getAtualizaCustoGeral();

	@Transactional
	public void setAtualizaCustoGeral(Boolean val);

	/**
	 * A PERSISTENT setting that names "formulaBO" as its boPersistent; unlike the booleans it sets
	 * criarSeNaoExistir = false and gives no valorDefault.
	 */
	@ParameterProperty(criarSeNaoExistir = false, local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "formulaBO")
	@Transactional
	public Formula getFormulaPrecoCusto();

	@Transactional
	public void setFormulaPrecoCusto(Formula formula);

	/**
	 * One of the three booleans here whose default text is "true"; the others are
	 * getUsarCreditosTodasFiliais and getBloqClienteAutomaticamente, and every other boolean
	 * defaults to "false".
	 */
	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "true", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getCpfCnpjObrigatorio();

	@Transactional
	public void setCpfCnpjObrigatorio(Boolean val);

	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "true", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getUsarCreditosTodasFiliais();

	@Transactional
	public void setUsarCreditosTodasFiliais(Boolean val);

	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getEnderecoObrigatorio();

	@Transactional
	public void setEnderecoObrigatorio(Boolean enderecoObrigatorio);

	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getUsarNomeFantasia();

	@Transactional
	public void setUsarNomeFantasia(Boolean usarNomeFantasia);

	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "true", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getBloqClienteAutomaticamente();

	@Transactional
	public void setBloqClienteAutomaticamente(Boolean bloqClienteAutomaticamente);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getPermitirDevEstoquePed();

	@Transactional
	public void setPermitirDevEstoquePed(Boolean permitirDevEstoquePed);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getCtrlTabelaPrecoUsuario();

	@Transactional
	public void setCtrlTabelaPrecoUsuario(Boolean ctrlTabelaPrecoUsuario);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getPriorizaRefGrade();

	@Transactional
	public void setPriorizaRefGrade(Boolean priorizaRefGrade);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getEstoqueMinMaxPorFilial();

	@Transactional
	public void setEstoqueMinMaxPorFilial(Boolean estoqueMinMaxPorFilial);
	
	/**
	 * The only local setting in this group, so it alone takes a Filial as context; its ENUM
	 * default "CODIGO_PRODUTO" is the same text the "nfe" group gives its own getimpressaoDANFE.
	 * The getter name starts with a lowercase "i", and the setter below follows the same spelling.
	 */
	@ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "CODIGO_PRODUTO")
	@Transactional
	public impressaoDANFE getimpressaoDANFE(Filial parameterContextValue);

	@Transactional
	public void setimpressaoDANFE(impressaoDANFE val, Filial parameterContextValue);

	/**
	 * The return type is OperacaoEntrada, while boPersistent names "operacaoBO"; as with
	 * getFormulaPrecoCusto, there is no default and nothing is created when the value is absent.
	 */
	@ParameterProperty(criarSeNaoExistir = false, local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "operacaoBO")
	@Transactional
	public OperacaoEntrada getOperacaoEntrada();

	@Transactional
	public void setOperacaoEntrada(OperacaoEntrada operacaoEntrada);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getConsRefNoLei();

	@Transactional
	public void setConsRefNoLei(Boolean consRefNoLei);
	
	@ParameterProperty(criarSeNaoExistir = true, local = false, valorDefault = "false", tipo = ParameterPropertyType.BOOLEAN)
	@Transactional
	public Boolean getAltVlrUnitDevComp();

	@Transactional
	public void setAltVlrUnitDevComp(Boolean altVlrUnitDevComp);
}
