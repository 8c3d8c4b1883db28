/*
 * Form helper for currency quotation registration whose main work is building the currency
 * drop-down from the injected facade; both processing hooks do nothing.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.facade.CotacaoMoedaCadastroFacade;
import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.view.bean.CotacaoMoedaCadastroHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CotacaoMoedaCadastroHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends CotacaoMoeda>
	extends AbstractFormHelper<Bean, Pojo> implements CotacaoMoedaCadastroHelper<Bean, Pojo> {
	
	private CotacaoMoedaCadastroFacade facade;
	
	@Override
	public Collection<SelectItem> getListaMoedas() {
		// Fetches the currencies from the facade on every call, so the list reflects current data
		// each time the view asks for it.
		final Collection<Moeda> moedas = getFacade().listarMoedas();
		final Collection<SelectItem> itens = new ArrayList<SelectItem>();
		SelectItem item;
		for (final Moeda moe : moedas) {
			item = new SelectItem();
			// Each item's value is the currency id as a string, and its label and description are
			// the name, so the selected value comes back as that id text.
			item.setValue(moe.getId().toString());
			item.setLabel(moe.getNome());
			item.setDescription(moe.getNome());
		    itens.add(item);
		}
		return itens;
	}
	
	@Override
	public void processaParaExibicao() {}

	public void processaParaGravacao() {}

	public CotacaoMoedaCadastroFacade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada não definida.");
		}
		return facade;
	}

	public void setFacade(CotacaoMoedaCadastroFacade facade) {
		this.facade = facade;
	}
}
