package com.ats.estoque.view.helper.impl;

import com.ats.framework.model.pojo.enumeration.TipoFiltro;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Offers three TipoFiltro choices with fixed labels, instead of the items derived from the whole
 * enum.
 */
public class TipoFiltroTempoEmEstoqueSelectSelectItemHelperImpl extends EnumerationSelectItemHelper<TipoFiltro> {

	@Override
	public Class<TipoFiltro> getEnum() {
		return TipoFiltro.class;
	}

	@Override
	public Collection<SelectItem> getItens() {
		// A new list is built on every call, so callers that modify the result never affect later
		// calls.
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		
		SelectItem itemIndif = new SelectItem(TipoFiltro.NULO, "Indiferente do limite informado");
		itens.add(itemIndif);
		
		SelectItem itemMaiorIgualA = new SelectItem(TipoFiltro.MAIORIGUAL, "Maior ou igual ao limite informado");
		itens.add(itemMaiorIgualA);
		
		SelectItem itemMenorQue = new SelectItem(TipoFiltro.MENOR, "Menor que o limite informado");
		itens.add(itemMenorQue);
		
		// The inherited ordenaItensAlfabetica sets the final order, so the order of the add calls
		// above does not determine the display order.
		ordenaItensAlfabetica(itens);
		
		return itens;
	}

}
