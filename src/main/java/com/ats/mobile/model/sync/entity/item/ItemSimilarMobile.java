/*
 * A set of similar items as synced to the mobile devices; the items go by id.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

import java.util.List;

public class ItemSimilarMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private List<Long> itens;

	public List<Long> getItens() {
		return itens;
	}

	public void setItens(List<Long> itens) {
		this.itens = itens;
	}
}
