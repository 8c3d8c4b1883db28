/*
 * Label layouts of one kind of label, configured with the class of the data its labels print (for
 * the product labels, EtiquetaProduto). A layout goes to and from JSON through Jackson. The editor
 * configuration lists, as JSON, the fields of that class an element can read (the properties that
 * have a getter), the kinds of element and the barcode symbologies.
 */
package com.ats.etiqueta.service.impl;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.pojo.enumeration.Barcode;
import com.ats.etiqueta.pojo.enumeration.TipoAtributo;
import com.ats.etiqueta.service.EtiquetaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.JSONUtil;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Serviço das etiquetas de um tipo.
 */
public class EtiquetaServiceImpl implements EtiquetaService, Serializable {

	private static final long serialVersionUID = -7700834120419436153L;

	/**
	 * Classe dos dados impressos nas etiquetas deste tipo.
	 */
	private Class<?> classeDados;

	@Override
	public String converteJson(Etiqueta etiqueta) {
		return etiqueta == null ? null : JSONUtil.toJSON(etiqueta);
	}

	@Override
	public Etiqueta converteJson(String json) {
		return json == null || json.trim().isEmpty() ? null : JSONUtil.fromJSON(json, Etiqueta.class);
	}

	/**
	 * The fields come in the order of the bean properties of the data class (alphabetical), with
	 * the class itself left out.
	 */
	@Override
	public String jsonConfiguracao() {
		List<String> campos = new ArrayList<String>();
		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(getClasseDados())) {
			if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
				campos.add(pd.getName());
			}
		}
		List<String> tipos = new ArrayList<String>();
		for (TipoAtributo tipo : TipoAtributo.values()) {
			tipos.add(tipo.name());
		}
		List<String> barcodes = new ArrayList<String>();
		for (Barcode barcode : Barcode.values()) {
			barcodes.add(barcode.name());
		}
		Map<String, Object> configuracao = new LinkedHashMap<String, Object>();
		configuracao.put("campos", campos);
		configuracao.put("tipos", tipos);
		configuracao.put("barcodes", barcodes);
		return JSONUtil.toJSON(configuracao);
	}

	public Class<?> getClasseDados() {
		if (classeDados == null) {
			throw new ConfigurationException("Classe dos dados da etiqueta não informada.");
		}
		return classeDados;
	}

	public void setClasseDados(Class<?> classeDados) {
		this.classeDados = classeDados;
	}

}
