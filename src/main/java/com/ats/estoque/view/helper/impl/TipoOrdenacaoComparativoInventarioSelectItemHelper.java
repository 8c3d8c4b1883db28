/*
 * Turns TipoOrdenacaoComparativoInventario into select items. Submitted keys go back through
 * converteChave, and ordenaItens orders the items by the enum itself rather than by label.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.filtro.enumeration.TipoOrdenacaoComparativoInventario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class TipoOrdenacaoComparativoInventarioSelectItemHelper extends EnumerationSelectItemHelper<TipoOrdenacaoComparativoInventario>{

	private static final long serialVersionUID = 8806413021653983505L;
	private static final Logger logger = Logger.getLogger(TipoOrdenacaoComparativoInventarioSelectItemHelper.class);

	
	@Override
	protected TipoOrdenacaoComparativoInventario converteChave(String s) {
		logger.debug("Entrando em converteChave("+s+")"); 
		if (NullUtil.isEmpty(s)) {
			return null;
		}
		return TipoOrdenacaoComparativoInventario.valueOf(s);		
	}
	
	/**
	 * utiliza a ordenação do enum para os resultados
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void ordenaItens(Collection<SelectItem> itens) {
		// Enum keys in a TreeMap compare by declaration order, so values() comes back in that
		// order. Two items with the same value collapse into one, and the later item wins.
		Map<Object,SelectItem> mapa = new TreeMap<Object,SelectItem>();
		for (SelectItem	item : itens) {
			mapa.put(TipoOrdenacaoComparativoInventario.valueOf(item.getValue().toString()), item);
		}
		// The same collection is reused, so the caller's reference sees the new order.
		itens.clear();
		itens.addAll(mapa.values());
	}
	
	@Override
	public Class<TipoOrdenacaoComparativoInventario> getEnum() {
		return TipoOrdenacaoComparativoInventario.class;
	}

}
