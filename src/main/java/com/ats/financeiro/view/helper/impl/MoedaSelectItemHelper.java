/*
 * Lists every Moeda as a dropdown item, with the id string as the value and the name as the label,
 * sorted by label. The currency facade is injected through the setter and must be set before
 * getItens is called.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.facade.MoedaFacade;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * <p>
 * 		Helper para selectOneMenu de Moeda 
 * </p>
 * 
 */
public class MoedaSelectItemHelper<Pojo extends Moeda> {
	
	/**
	 * Facade de Moeda
	 */
	private	MoedaFacade<Moeda>	moedaFacade; 

	/**
	 * 
	 * <p>
	 * 		Retorna uma Collection de SelectItem
	 * </p>
	 * @return Collection<SelectItem>
	 */
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<Moeda> resultados = new ArrayList<Moeda>();

		// getMoedaFacade returns the field unchecked, so if no facade was injected this line
		// throws NullPointerException.
		resultados.addAll(getMoedaFacade().buscaTodos());

		for (Moeda moeda : resultados) { 
			// The label is the currency name, so the sort that follows orders the items by name.
			retorno.add(new SelectItem(moeda.getId().toString(), moeda.getNome())); 
		}

		// Ordena a lista da moeda
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}
	
	/**
	 * @param moedaFacade the moedaFacade to set
	 */
	public void setMoedaFacade(MoedaFacade<Moeda> moedaFacade) {
		this.moedaFacade = moedaFacade;
	}

	/**
	 * @return the moedaFacade
	 */
	public MoedaFacade<Moeda> getMoedaFacade() {
		return moedaFacade;
	}
	
}
