/*
 * Select-item helper for AgruparDadosComparativoInventario. It overrides how a submitted key
 * becomes an enum constant and how the item list is ordered.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.filtro.enumeration.AgruparDadosComparativoInventario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class AgruparDadosComparativoInventarioSelectItemHelper extends EnumerationSelectItemHelper<AgruparDadosComparativoInventario> {

	private static final long serialVersionUID = 8806413021653983505L;
	
	private static final Logger logger = Logger.getLogger(AgruparDadosComparativoInventarioSelectItemHelper.class);

	/**
	 * A null or empty key maps to null. Any other key goes to valueOf, which throws
	 * IllegalArgumentException when no constant has that exact name.
	 */
	@Override
	protected AgruparDadosComparativoInventario converteChave(String chave) {
		logger.debug(new StringBuilder().append("Entrando em converteChave(").append(chave).append(")").toString());
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		return AgruparDadosComparativoInventario.valueOf(chave);
	}
	
	/**
	 * Rebuilds the collection in place. A TreeMap keyed by AgruparDadosComparativoInventario constants sorts them by
	 * declaration order, and items whose values resolve to the same constant keep only the last
	 * one.
	 */
	protected void ordenaItens(Collection<SelectItem> itens) {
		Map<Object, SelectItem> mapa = new TreeMap<Object, SelectItem>();
		for (SelectItem item : itens) {
			mapa.put(AgruparDadosComparativoInventario.valueOf(item.getValue().toString()), item);
		}
		itens.clear();
		itens.addAll(mapa.values());
	}

	public Class<AgruparDadosComparativoInventario> getEnum() {
		return AgruparDadosComparativoInventario.class;
	}

}
