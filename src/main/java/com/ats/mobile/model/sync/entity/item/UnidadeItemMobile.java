/*
 * A unit an item is sold or bought in, embedded in the synced item; the unit goes by id.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

public class UnidadeItemMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private Long unidade;

	public Long getUnidade() {
		return unidade;
	}

	public void setUnidade(Long unidade) {
		this.unidade = unidade;
	}
}
