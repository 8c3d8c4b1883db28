/*
 * Combo filled by a lookup service: the entries the service finds for a text (by default the empty
 * text, that is, every entry) become items whose value is the entry's key and whose label is its
 * description, sorted by label and optionally headed by a blank item. Subclasses that read their
 * own BO replace getItens or add their own lists.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * Combo preenchido por um serviço de lookup.
 */
public class LookupSelectItemHelper implements SelectItemHelper {

	private static final long serialVersionUID = 5120475924370318155L;

	/**
	 * Serviço que fornece as entradas do combo.
	 */
	private LookupService lookupService;

	/**
	 * Texto pesquisado no serviço.
	 */
	private String filtro = "";

	/**
	 * Incluir um item vazio no início?
	 */
	private Boolean incluiVazio;

	@Override
	public Collection<SelectItem> getItens() {
		List<SelectItem> itens = new ArrayList<SelectItem>();
		Map<String, String> entradas = getLookupService().buscaPeloValor(getFiltro());
		if (entradas != null) {
			for (Map.Entry<String, String> entrada : entradas.entrySet()) {
				itens.add(new SelectItem(entrada.getKey(), entrada.getValue() == null ? "" : entrada.getValue()));
			}
		}
		SelectItemUtil.ordenaOrdemAlfabeticaDescricao(itens);
		if (getIncluiVazio()) {
			itens.add(0, new SelectItem("", ""));
		}
		return itens;
	}

	/**
	 * @return Serviço que fornece as entradas do combo.
	 */
	public LookupService getLookupService() {
		if (lookupService == null) {
			throw new ConfigurationException("Serviço de lookup do combo não informado.");
		}
		return lookupService;
	}

	/**
	 * @param lookupService Serviço que fornece as entradas do combo.
	 */
	public void setLookupService(LookupService lookupService) {
		this.lookupService = lookupService;
	}

	/**
	 * @return Texto pesquisado no serviço.
	 */
	public String getFiltro() {
		return filtro;
	}

	/**
	 * @param filtro Texto pesquisado no serviço; null vale o texto vazio.
	 */
	public void setFiltro(String filtro) {
		this.filtro = filtro == null ? "" : filtro;
	}

	/**
	 * @return Se há um item vazio no início (não, por padrão).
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
}
