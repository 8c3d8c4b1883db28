/*
 * Builds select options for an enumeration: a blank entry first, then each constant with its
 * description. retornaItens narrows the descriptions from EnumUtil to the configured indicated
 * names, and the LinkedHashMap keeps the indicated order.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.util.EnumUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.model.SelectItem;

public class NivelTanqueSelectItemHelperImpl extends SimpleEnumerationSelectItemHelper {
	private static final long serialVersionUID = -2288670146379500575L;
	
	@SuppressWarnings("rawtypes")
	@Override
	public synchronized Collection<SelectItem> getItens() {
		Collection<SelectItem> itens = new ArrayList<>();
	    Map map = retornaItens();
	    // The blank first item lets the field hold no value.
	    itens.add(new SelectItem("",""));
	    for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
	      Map.Entry en = (Map.Entry) i.next();
	      itens.add(new SelectItem(en.getKey(), (String)en.getValue()));
	    }
	    return itens;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected Map<Enum<?>, String> retornaItens() {
		  
		Map<Enum<?>, String> map = EnumUtil.descricoes(getClasse(), getSufixo());
		HashMap<Enum<?>, String> mapSelecao = new LinkedHashMap();

		if (getItensIndicados() != null) {
			for (String indicado : getItensIndicados()) {
				// Enum.valueOf throws IllegalArgumentException for a name that is not a constant,
				// so indicated names must match exactly.
				Enum<?> chave = Enum.valueOf(getClasse(), indicado);
				if (map.containsKey(chave)) {
					mapSelecao.put(chave, map.get(chave));
				}
			}
		}
		// When nothing was indicated or no indicated name matched, the full description map is
		// returned, so the filter never empties the list.
		if (mapSelecao.size() > 0) {
			return mapSelecao;
		} else {
			return map;
		}
	}
}
