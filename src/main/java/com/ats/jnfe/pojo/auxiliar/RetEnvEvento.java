/*
 * Answer to the submission of a lot of events (retEnvEvento) and the answer of each event.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpAmb;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Adds the lot id, environment, cOrgao and the per-event answers to what Retorno holds.
 */
public class RetEnvEvento extends Retorno {

	private static final long serialVersionUID = -4599125174067806982L;

	/**
	 * A primitive long, so it reads 0 until setIdLote is called.
	 */
	private long idLote;
	private TpAmb tpAmb;
	private String cOrgao;
	/**
	 * Keeps events in insertion order; RetEvento does not override equals, so only the same
	 * instance added twice is dropped.
	 */
	private Set<RetEvento> retEventos = new LinkedHashSet<>();

	public long getIdLote() {
		return idLote;
	}

	public void setIdLote(final long idLote) {
		this.idLote = idLote;
	}

	public TpAmb getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(final TpAmb tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getCOrgao() {
		return cOrgao;
	}

	public void setCOrgao(final String cOrgao) {
		this.cOrgao = cOrgao;
	}

	public Set<RetEvento> getRetEventos() {
		return retEventos;
	}

	/**
	 * Replaces the set reference, so a set passed in without ordering loses the insertion order.
	 */
	public void setRetEventos(final Set<RetEvento> retEventos) {
		this.retEventos = retEventos;
	}
}
