/*
 * A lot of NF-e events to submit: its number and the events, in order.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class EnvEvento implements Serializable {

	private static final long serialVersionUID = 3214154663792767033L;

	private long idLote;
	private Set<InfEvento> eventos = new LinkedHashSet<>();

	public long getIdLote() {
		return idLote;
	}

	public void setIdLote(final long idLote) {
		this.idLote = idLote;
	}

	public Set<InfEvento> getEventos() {
		return eventos;
	}

	public void setEventos(final Set<InfEvento> eventos) {
		this.eventos = eventos;
	}
}
