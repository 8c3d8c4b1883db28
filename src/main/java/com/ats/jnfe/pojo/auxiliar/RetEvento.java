/*
 * Answer of one event of a lot (retEvento).
 */
package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;

public class RetEvento implements Serializable {

	private static final long serialVersionUID = -608654757480043516L;

	private InfEvento infEvento;

	public InfEvento getInfEvento() {
		return infEvento;
	}

	public void setInfEvento(final InfEvento infEvento) {
		this.infEvento = infEvento;
	}
}
