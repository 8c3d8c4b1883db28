/*
 * Combo of the constants of an enum configured by property (classe), headed by a blank item.
 * Labels are the constants' descriptions, read with an optional suffix added to each constant's
 * key in the enum's resource bundle (sufixo), so one enum can have several sets of labels. When
 * itensIndicados names constants, only those are offered, in the order named; names that are not
 * constants of the enum are ignored, and if none remains every constant is offered. Values are
 * the constants themselves.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * Combo das constantes de uma enumeração configurada.
 */
public class SimpleEnumerationSelectItemHelper implements SelectItemHelper {

	private static final long serialVersionUID = -4516914993364618411L;

	/**
	 * Classe da enumeração.
	 */
	@SuppressWarnings("rawtypes")
	private Class classe;

	/**
	 * Sufixo das chaves das descrições no recurso da enumeração.
	 */
	private String sufixo = "";

	/**
	 * Nomes das constantes oferecidas; todas, se vazio.
	 */
	private List<String> itensIndicados;

	@Override
	public synchronized Collection<SelectItem> getItens() {
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		itens.add(new SelectItem("", ""));
		for (Map.Entry<Enum<?>, String> item : retornaItens().entrySet()) {
			itens.add(new SelectItem(item.getKey(), item.getValue()));
		}
		return itens;
	}

	/**
	 * @return Constantes oferecidas com suas descrições, na ordem de exibição.
	 */
	@SuppressWarnings("unchecked")
	protected Map<Enum<?>, String> retornaItens() {
		Map<Enum<?>, String> todos = EnumUtil.descricoes(getClasse(), getSufixo());
		Map<Enum<?>, String> indicados = new LinkedHashMap<Enum<?>, String>();
		if (getItensIndicados() != null) {
			for (String nome : getItensIndicados()) {
				for (Map.Entry<Enum<?>, String> item : todos.entrySet()) {
					if (item.getKey().name().equals(nome)) {
						indicados.put(item.getKey(), item.getValue());
					}
				}
			}
		}
		return indicados.isEmpty() ? todos : indicados;
	}

	/**
	 * @return Classe da enumeração.
	 */
	@SuppressWarnings("rawtypes")
	public Class getClasse() {
		if (classe == null) {
			throw new ConfigurationException("Classe da enumeração não informada.");
		}
		return classe;
	}

	/**
	 * @param classe Classe da enumeração.
	 */
	@SuppressWarnings("rawtypes")
	public void setClasse(Class classe) {
		if (classe != null && !classe.isEnum()) {
			throw new ConfigurationException(classe.getName() + " não é uma enumeração.");
		}
		this.classe = classe;
	}

	/**
	 * @return Sufixo das chaves das descrições no recurso da enumeração.
	 */
	public String getSufixo() {
		return sufixo;
	}

	/**
	 * @param sufixo Sufixo das chaves das descrições no recurso da enumeração.
	 */
	public void setSufixo(String sufixo) {
		this.sufixo = sufixo == null ? "" : sufixo;
	}

	/**
	 * @return Nomes das constantes oferecidas; null ou vazio para todas.
	 */
	public List<String> getItensIndicados() {
		return itensIndicados;
	}

	/**
	 * @param itensIndicados Nomes das constantes oferecidas; null ou vazio para todas.
	 */
	public void setItensIndicados(List<String> itensIndicados) {
		this.itensIndicados = itensIndicados;
	}
}
