/*
 * Settings shared by receivables and payables: the default bank and portfolio of new documents, the
 * mask of the cost centre codes (each 9 a digit), the structure of the income statement and, per
 * branch, whether liquidations always take the current date and which receipt layout is printed.
 */
package com.ats.financeiro.config;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.enumeration.ModeloReciboLiquidacao;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "contas")
public interface ParametroContas extends Serializable {

	@ParameterProperty(nome = "bancoDefault", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "bancoBO")
	@Transactional
	Banco getBancoDefault();

	@Transactional
	void setBancoDefault(Banco bancoDefault);

	@ParameterProperty(nome = "carteiraDefault", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "carteiraBO")
	@Transactional
	Carteira getCarteiraDefault();

	@Transactional
	void setCarteiraDefault(Carteira carteiraDefault);

	@ParameterProperty(nome = "mascaraCentroCusto", local = false, tipo = ParameterPropertyType.STRING, valorDefault = "99.99.999", criarSeNaoExistir = true)
	@Transactional
	String getMascaraCentroCusto();

	/**
	 * Structure of the income statement (DRE), its levels as JSON.
	 */
	@ParameterProperty(nome = "estruturaDRE", local = false, tipo = ParameterPropertyType.STRING)
	@Transactional
	String getEstruturaDRE();

	@Transactional
	void setEstruturaDRE(String estruturaDRE);

	@ParameterProperty(nome = "liquidaDataAtual", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getLiquidaDataAtual(Filial filial);

	@Transactional
	void setLiquidaDataAtual(Boolean liquidaDataAtual, Filial filial);

	@ParameterProperty(nome = "modeloReciboLiquid", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "RELATORIO", criarSeNaoExistir = true)
	@Transactional
	ModeloReciboLiquidacao getModeloReciboLiquid(Filial filial);

	@Transactional
	void setModeloReciboLiquid(ModeloReciboLiquidacao modeloReciboLiquid, Filial filial);
}
