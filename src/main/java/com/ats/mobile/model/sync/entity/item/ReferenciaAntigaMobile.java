/*
 * An old reference of an item, embedded in the synced item.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

public class ReferenciaAntigaMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String referencia;

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
}
