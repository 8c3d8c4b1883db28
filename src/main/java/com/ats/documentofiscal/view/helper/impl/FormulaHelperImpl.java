/*
 * Supports the formula editing dialog. It offers a fixed list of objects a formula can target and
 * serializes every formula object known to the injected FormulaObjectMapperXML as JSON for the
 * page. The mapper and bean arrive through setters, and their getters throw ConfigurationException
 * when unset; display and save processing do nothing here.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.Formula;
import com.ats.documentofiscal.util.formula.xml.FormulaObjectMapperXML;
import com.ats.documentofiscal.util.formula.xml.FormulaObjectXML;
import com.ats.documentofiscal.view.helper.FormulaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.json.JsonHierarchicalStreamDriver;

import java.util.ArrayList;

import javax.faces.model.SelectItem;

public class FormulaHelperImpl<Bean extends DialogoManutencaoBean, Pojo extends Formula> implements FormulaHelper<Bean, Pojo> {

	private Bean bean;
	private FormulaObjectMapperXML formulaMapper;

	
	public FormulaObjectMapperXML getFormulaMapper() {
		if (formulaMapper==null) {
			throw new ConfigurationException("O mapeador de atributos para a formula(formulaMapper) n\u00e3o foi configurado corretamente");
		}
		return formulaMapper;
	}

	public void setFormulaMapper(FormulaObjectMapperXML formulaMapper) {
		this.formulaMapper = formulaMapper;
	}

	/**
	 * Builds a fresh list on every call; each SelectItem pairs the object key as value with the
	 * text shown as label.
	 */
	public ArrayList<SelectItem> getObjetosPossiveis() {
		ArrayList<SelectItem> retorno = new ArrayList<SelectItem>();
		retorno.add(new SelectItem("NotaEntradaMercadoria", "Nota Fiscal com Itens"));
		retorno.add(new SelectItem("PercentualRateioItem", "Percentual de rateio de um item"));
		retorno.add(new SelectItem("PercentualRateioNota", "Percentual de rateio de uma nota"));
		retorno.add(new SelectItem("PercentualRateioST", "Percentual de rateio de ST entre os itens que tem ST"));
		retorno.add(new SelectItem("FreteConhecimento", "Frete de Conhecimento de Transporte"));
		return retorno;
	}

	
	private String getAtributos(String nomeObjeto) {
		FormulaObjectXML objeto = this.getFormulaMapper().buscaObjeto(nomeObjeto);
		StringBuilder retorno = new StringBuilder();
		retorno.append(objeto.getNome()).append(" = [");
		for (int i = 0; i < objeto.getAtributos().size(); i++) {
			retorno.append("{key:'").append(objeto.getAtributos().get(i).getNomeAtributo()).append("', value:'").append(objeto.getAtributos().get(i).getValorAtributo()).append("'},");
		}
		retorno.deleteCharAt(retorno.length() - 1);
		retorno.append("];");
		return retorno.toString();
	}

	
	/**
	 * Maps the XML description again on each call. The output is JSON even though the method is
	 * toXML, because XStream is created with the JSON driver.
	 */
	public String getAtributosPossiveis() {
		ArrayList<FormulaObjectXML> lista = this.getFormulaMapper().mapeiaXML();
		XStream xs = new XStream(new JsonHierarchicalStreamDriver());
		return xs.toXML(lista);
	}

	public void setAtributosPossiveis(String atributosPossiveis) {
	}

	@Override
	public void processaParaExibicao() {

	}

	@Override
	public void processaParaGravacao() {

	}

	/**
	 * Throws instead of returning null, so a dialog wired without setBean fails at its first use.
	 */
	public Bean getBean() {
		if(bean == null) {
			throw new ConfigurationException("Bean n\u00e3o informado em com.ats.documentofiscal.model.helper.impl.FormulaHelperImpl::getBean(Bean)");
		}
		return bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}
	
	
}
