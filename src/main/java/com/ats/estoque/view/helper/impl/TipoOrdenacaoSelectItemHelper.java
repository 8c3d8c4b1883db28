/*
 * Turns TipoOrdenacao into select items. Submitted keys become constants through converteChave,
 * and ordenaItens orders the items by enum declaration order.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class TipoOrdenacaoSelectItemHelper extends EnumerationSelectItemHelper<TipoOrdenacao>{

	private static final long serialVersionUID = 8806413021653983505L;
	private static final Logger logger = Logger.getLogger(TipoOrdenacaoSelectItemHelper.class);

	
	@Override
	protected TipoOrdenacao converteChave(String s) {
		logger.debug("Entrando em converteChave("+s+")"); 
		if (NullUtil.isEmpty(s)) {
			return null;
		}
		return TipoOrdenacao.valueOf(s);		
	}
	
	/**
	 * utiliza a ordenação do enum para os resultados
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void ordenaItens(Collection<SelectItem> itens) {
		// The TreeMap sorts the enum constants by declaration order. Items that share a value keep
		// only the last one.
		Map<Object,SelectItem> mapa = new TreeMap<Object,SelectItem>();
		for (SelectItem	item : itens) {
			mapa.put(TipoOrdenacao.valueOf(item.getValue().toString()), item);
		}
		itens.clear();
		itens.addAll(mapa.values());
	}
	
	@Override
	public Class<TipoOrdenacao> getEnum() {
		return TipoOrdenacao.class;
	}

}
