/*
 * A branch offered in a selection list: the branch itself and whether the user ticked it.
 */
package com.ats.basico.model.util;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;

public class ItemFilial implements Serializable {

	private static final long serialVersionUID = 6032818251349810254L;

	private Persistent pojo;

	private boolean selecionado;

	public Persistent getPojo() {
		return pojo;
	}

	public void setPojo(Persistent pojo) {
		this.pojo = pojo;
	}

	public boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
}
