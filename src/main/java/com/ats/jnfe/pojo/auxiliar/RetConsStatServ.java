/*
 * Answer to the query of the service status (retConsStatServ).
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpAmb;

import java.io.Serializable;
import java.util.Date;

/**
 * Adds these five answer fields to what Retorno holds; every field starts as null and nothing here
 * checks them against each other.
 */
public class RetConsStatServ extends Retorno {

	private static final long serialVersionUID = -3529899813928751509L;

	private TpAmb tpAmb;
	private String cUF;
	private Date dhRecbto;
	/**
	 * A boxed Integer, so it stays null when never set instead of defaulting to zero as an int
	 * field would.
	 */
	private Integer tMed;
	private String xObs;

	public TpAmb getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(final TpAmb tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getCUF() {
		return cUF;
	}

	public void setCUF(final String cUF) {
		this.cUF = cUF;
	}

	public Date getDhRecbto() {
		return dhRecbto;
	}

	/**
	 * Keeps the caller's Date object rather than a copy, so changing it afterwards changes this
	 * answer too.
	 */
	public void setDhRecbto(final Date dhRecbto) {
		this.dhRecbto = dhRecbto;
	}

	public Integer getTMed() {
		return tMed;
	}

	public void setTMed(final Integer tMed) {
		this.tMed = tMed;
	}

	public String getXObs() {
		return xObs;
	}

	public void setXObs(final String xObs) {
		this.xObs = xObs;
	}
}
