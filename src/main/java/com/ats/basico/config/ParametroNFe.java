/*
 * Declares the settings of the "nfe" parameter group, all of them local, so every getter and
 * setter takes the Filial it applies to. Each getter carries the @ParameterProperty type and
 * default text, and the setter writes the value for the same Filial. Besides flags and enums, the
 * group holds a DATE_TIME and a STRING that have no defaults.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.ReferenciaEANNFe;
import com.ats.basico.model.pojo.enumeration.impressaoDANFE;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;
import com.ats.framework.util.enumeration.OrientacaoPagina;

import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "nfe")
public interface ParametroNFe {

	@ParameterProperty(local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true")
	@Transactional
	Boolean getUtilizaNFe(Filial parameterContextValue);

	@Transactional
	void setUtilizaNFe(Boolean val, Filial parameterContextValue);

	/**
	 * As in the "nfse" group, the ENUM default is the text "HOMOLOGACAO", kept separately for this
	 * group.
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "HOMOLOGACAO")
	AmbienteNFe getAmbienteNFe(Filial parameterContextValue);

	@Transactional
	void setAmbienteNFe(AmbienteNFe ambienteNFe, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "RETRATO")
	OrientacaoPagina getOrientacaoPagina(Filial parameterContextValue);

	@Transactional
	void setOrientacaoPagina(OrientacaoPagina orientacaoPagina, Filial parameterContextValue);

	/**
	 * A BOOLEAN setting with default "false", unlike getUtilizaNFe above, whose default is "true".
	 */
	@ParameterProperty(local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getModoScan(Filial parameterContextValue);

	@Transactional
	void setModoScan(Boolean val, Filial parameterContextValue);

	/**
	 * DATE_TIME is paired with java.util.Date; with no valorDefault, getJustificativaContingencia
	 * below is the only other setting in this group without one.
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.DATE_TIME)
	Date getDataHoraContingencia(Filial parameterContextValue);

	@Transactional
	void setDataHoraContingencia(Date data, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getJustificativaContingencia(Filial parameterContextValue);

	@Transactional
	void setJustificativaContingencia(String data, Filial parameterContextValue);

	@ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "REFERENCIA_COMUM")
	@Transactional
	ReferenciaEANNFe getReferenciaEANNFe(Filial parameterContextValue);

	@Transactional
	void setReferenciaEANNFe(ReferenciaEANNFe referenciaEANNFe, Filial parameterContextValue);

	/**
	 * This group has its own getimpressaoDANFE with the same ENUM default "CODIGO_PRODUTO" as
	 * ParametroGeralFatura, so the "nfe" and "geral" groups each keep a separate value.
	 */
	@ParameterProperty(local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "CODIGO_PRODUTO")
	@Transactional
	impressaoDANFE getimpressaoDANFE(Filial parameterContextValue);

	/**
	 * The context parameter is named filialPadrao here, but it plays the same role as
	 * parameterContextValue in the other setters.
	 */
	@Transactional
	void setimpressaoDANFE(impressaoDANFE val, Filial filialPadrao);
	
	/**
	 * The key "inforPedidoClie" is given explicitly, and the value is a SimNaoPerguntar with
	 * default text "NAO".
	 */
	@ParameterProperty(nome = "inforPedidoClie", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "NAO")
	@Transactional
	SimNaoPerguntar getInforPedidoClie(Filial parameterContextValue);

	@Transactional
	void setInforPedidoClie(SimNaoPerguntar simNaoPerguntar, Filial parameterContextValue);
}
