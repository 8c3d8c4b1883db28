/*
 * Declares the stock-transfer settings that the parameters framework exposes under the group name
 * "transferencia", one getter and setter pair per setting. Each getter carries a
 * @ParameterProperty and is marked @Transactional, while the setters carry no annotations. The
 * annotation gives the stored key, which can differ from the property name (diasBloqNaoAceite
 * backs getDiasBloqueioNaoAceite), the value type and, for simple values, a default written as
 * text. Every property is declared with local = false.
 */
package com.ats.estoque.model.config;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "transferencia")
public interface ParametroTransferenciaEstoque extends Serializable {
	
	/**
	 * The default is given as the text "3" next to the INTEGER type; the other simple settings
	 * follow the same pattern, the BOOLEAN ones defaulting to "false".
	 */
	@ParameterProperty(nome = "diasBloqNaoAceite", local = false, tipo = ParameterProperty.ParameterPropertyType.INTEGER, valorDefault = "3")
	@Transactional
	Integer getDiasBloqueioNaoAceite();
	void setDiasBloqueioNaoAceite(Integer dias);
	
	@ParameterProperty(nome = "duasPorPagina", local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getDuasPorPagina();
	void setDuasPorPagina(Boolean duasPorPagina);
	
	@ParameterProperty(nome = "numeroVias", local = false, tipo = ParameterProperty.ParameterPropertyType.INTEGER, valorDefault = "2")
	@Transactional
	Integer getNumeroVias();
	void setNumeroVias(Integer numeroVias);
	
	@ParameterProperty(nome = "transfEstNegativo", local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getTransfEstNegativo();
	void setTransfEstNegativo(Boolean transfEstNegativo);
	
	@ParameterProperty(nome = "reimprTransf", local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getReimprTransf();
	void setReimprTransf(Boolean reimprTransf);
	
	/**
	 * The three entity-valued settings use type PERSISTENT and name a business-object bean in
	 * boPersistent. They declare no valorDefault and set criarSeNaoExistir = false, unlike the
	 * simple settings above.
	 */
	@ParameterProperty(nome = "oprNotaTransf", criarSeNaoExistir = false, local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "operacaoSaidaBO")
	@Transactional
	OperacaoSaida getOprNotaTransf();
	void setOprNotaTransf(OperacaoSaida operacaoSaidaNota);
	
	@ParameterProperty(nome = "vendNotaTransf", criarSeNaoExistir = false, local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "vendedorBO")
	@Transactional
	Vendedor getVendNotaTransf();
	void setVendNotaTransf(Vendedor vendedorNota);
	
	@ParameterProperty(nome = "oprNtTransfEnt", criarSeNaoExistir = false, local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "operacaoEntradaBO")
	@Transactional
	OperacaoEntrada getOprNtTransfEnt();
	void setOprNtTransfEnt(OperacaoEntrada operacaoEntrada);
}
