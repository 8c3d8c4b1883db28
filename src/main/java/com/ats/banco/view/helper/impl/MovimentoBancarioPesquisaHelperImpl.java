/*
 * Supplies the search screen's agency dropdown from the bank code in the current filter. The
 * filter and the bank lookup facade are injected, and the list is rebuilt on every call.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.filtro.MovimentoBancarioFilter;
import com.ats.banco.view.helper.MovimentoBancarioPesquisaHelper;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class MovimentoBancarioPesquisaHelperImpl<Filtro extends MovimentoBancarioFilter> implements
		MovimentoBancarioPesquisaHelper<Filtro> {

	private Filtro filtro;
	private SimpleLookupFacade<Banco> bancoLookup;

	/**
	 * Looks the filter's bank up by key and turns each agency into a SelectItem, with the code as
	 * value and the name as label, then normalizes the order by description. For example, agency
	 * 12 named Centro gives value "12" and label "Centro". With no filter, an empty bank code or
	 * an unknown bank, the list is empty.
	 */
	@Override
	public Collection<SelectItem> getAgencias() {

		Collection<SelectItem> itens = new ArrayList<SelectItem>();

		if (getFiltro() != null
				&& !NullUtil.isEmpty(getFiltro().getBanco())) {
			Banco banco = getBancoLookup().lookupPorChave(
					getFiltro().getBanco());

			if (banco != null
					&& !NullUtil.isEmpty(banco.getAgenciasBancaria())) {
				for (AgenciaBancaria ag : banco.getAgenciasBancaria()) {
					itens.add(new SelectItem(ag.getCodigo().toString(), ag
							.getNome()));
				}
			}
		}

		itens = SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) itens);

		return itens;
	}


	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}

	public Filtro getFiltro() {
		return this.filtro;
	}

	
	public void setBancoLookup(SimpleLookupFacade<Banco> bancoLookup) {
		this.bancoLookup = bancoLookup;
	}

	public SimpleLookupFacade<Banco> getBancoLookup() {
		return bancoLookup;
	}

}
