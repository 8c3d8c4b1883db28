/*
 * Combo whose items come from a resource bundle: each key of the bundle, turned into the item's
 * value by converteChave, labelled with the key's text. The bundle is the one named by the
 * "resource" property or, failing that, the one named after the enum given as type argument (whose
 * keys are the constants' names), or after the helper's class. Keys that
 * converteChave rejects (IllegalArgumentException) are left out, so one bundle may hold other
 * entries. An enum without a bundle still gets one item per constant, labelled by
 * EnumUtil.descreve. Items come sorted by label (ordenaItens), optionally headed by a blank item
 * whose value is the empty text. The helper is also the JSF converter of the combo: a value is
 * written as its text (an enum constant as its name) and read back through converteChave.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.SelectItemHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

/**
 * Combo dos itens de um recurso (arquivo de textos).
 * @param <E> Tipo dos valores dos itens.
 */
public abstract class ResourceSelectItemHelper<E> implements SelectItemHelper, Converter {

	private static final long serialVersionUID = 7620180361208418437L;

	/**
	 * Incluir um item vazio no início? Não, por padrão.
	 */
	private Boolean incluiVazio;

	/**
	 * Nome do recurso dos itens, quando não é o da classe dos valores.
	 */
	private String resource;

	/**
	 * Converte o texto de um item (a chave no recurso) no valor do item.
	 * @param chave Texto do item; vazio para nenhum valor.
	 * @return O valor, ou null.
	 */
	protected abstract E converteChave(String chave);

	@Override
	public Collection<SelectItem> getItens() {
		List<SelectItem> itens = montaItens();
		ordenaItens(itens);
		if (getIncluiVazio()) {
			itens.add(0, new SelectItem("", ""));
		}
		return itens;
	}

	/**
	 * @return Itens do recurso, na ordem em que são lidos.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected List<SelectItem> montaItens() {
		List<SelectItem> itens = new ArrayList<SelectItem>();
		ResourceBundle recurso;
		try {
			recurso = MessageUtil.getResourceBundle(nomeRecurso(), MessageUtil.getLocale());
		} catch (MissingResourceException e) {
			Class<?> classe = classeValores();
			if (classe != null && classe.isEnum()) {
				for (Object constante : classe.getEnumConstants()) {
					itens.add(new SelectItem(constante, EnumUtil.descreve((Enum) constante)));
				}
				return itens;
			}
			throw new ConfigurationException("Recurso " + nomeRecurso() + " do helper " + getClass().getName() + " não encontrado.", e);
		}
		for (String chave : recurso.keySet()) {
			E valor;
			try {
				valor = converteChave(chave);
			} catch (IllegalArgumentException e) {
				continue;
			}
			if (valor != null) {
				itens.add(new SelectItem(valor, recurso.getString(chave)));
			}
		}
		return itens;
	}

	/**
	 * @return Nome do recurso dos itens.
	 */
	protected String nomeRecurso() {
		if (resource != null) {
			return resource;
		}
		Class<?> classe = classeValores();
		return MessageUtil.getResourceName(classe != null && classe.isEnum() ? classe : getClass());
	}

	/**
	 * @return Classe dos valores, argumento de tipo da subclasse, ou null se não determinada.
	 */
	protected Class<?> classeValores() {
		Class<?> classe = ViewUtil.classeParametroTipo(getClass(), ResourceSelectItemHelper.class, 0);
		return classe == null || Object.class.equals(classe) ? null : classe;
	}

	/**
	 * Ordena os itens (alteração da própria coleção); por padrão, pelo rótulo.
	 * @param itens Itens a ordenar.
	 */
	protected void ordenaItens(Collection<SelectItem> itens) {
		ordenaItensAlfabetica(itens);
	}

	/**
	 * Ordena os itens (alteração da própria coleção) pelo rótulo, sem distinguir maiúsculas.
	 * @param itens Itens a ordenar.
	 */
	protected void ordenaItensAlfabetica(Collection<SelectItem> itens) {
		List<SelectItem> ordenados = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(new ArrayList<SelectItem>(itens));
		itens.clear();
		itens.addAll(ordenados);
	}

	@Override
	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		return converteChave(value.trim());
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		return value.toString();
	}

	/**
	 * @return Se há um item vazio no início.
	 */
	public Boolean getIncluiVazio() {
		return incluiVazio != null && incluiVazio;
	}

	/**
	 * @param incluiVazio Se há um item vazio no início.
	 */
	public void setIncluiVazio(Boolean incluiVazio) {
		this.incluiVazio = incluiVazio;
	}

	/**
	 * @return Nome do recurso dos itens, quando informado.
	 */
	public String getResource() {
		return resource;
	}

	/**
	 * @param resource Nome do recurso dos itens.
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}
}
