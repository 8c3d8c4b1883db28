/*
 * Builds the combo options for inventory causes from every record that the injected BO returns.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.bo.CausaInventarioBO;
import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.estoque.view.helper.CausaInventarioSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class CausaInventarioSelectItemHelperImpl implements CausaInventarioSelectItemHelper {

	private CausaInventarioBO<CausaInventario> bo;

	public CausaInventarioBO<CausaInventario> getBo() {
		if (this.bo == null) {
			throw new ConfigurationException("BO de causa de inventário não configurado.");
		}
		return bo;
	}

	public void setBo(CausaInventarioBO<CausaInventario> bo) {
		this.bo = bo;
	}

	/**
	 * Each non-null cause becomes an option with its id as value and its description as label. A
	 * null or empty result from buscaTodos leaves the list empty. The list then goes through
	 * SelectItemUtil.normalizaOrdemDescricao, and the cast holds because the list is always an
	 * ArrayList.
	 */
	public Collection<SelectItem> getListaCausas() {
		Collection<CausaInventario> causas = getBo().buscaTodos();
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		
		if(!NullUtil.isEmpty(causas)) {
			for(CausaInventario c : causas) {
				if (c != null) {
					retorno.add(new SelectItem(c.getId(), c.getDescricao()));
				}
			}
		}
		
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}
	
}
