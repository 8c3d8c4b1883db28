/*
 * Answer to the cancellation of an NF-e by the former cancellation service (retCancNFe).
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpAmb;

import java.io.Serializable;
import java.util.Date;

/**
 * Adds only these four answer fields to what Retorno holds; every field starts as null and is
 * filled through the setters.
 */
public class RetCancNFe extends Retorno {

	/**
	 * Fixed so that serialized instances still load; changing it makes those fail to deserialize.
	 */
	private static final long serialVersionUID = 3233124672568236547L;

	private TpAmb tpAmb;
	private String chNFe;
	private Date dhRecbto;
	/**
	 * Kept as text, so the number reads back exactly as it was set.
	 */
	private String nProt;

	public TpAmb getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(final TpAmb tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(final String chNFe) {
		this.chNFe = chNFe;
	}

	public Date getDhRecbto() {
		return dhRecbto;
	}

	/**
	 * Stores the given Date itself, not a copy, so later changes to that object show through
	 * getDhRecbto.
	 */
	public void setDhRecbto(final Date dhRecbto) {
		this.dhRecbto = dhRecbto;
	}

	public String getNProt() {
		return nProt;
	}

	public void setNProt(final String nProt) {
		this.nProt = nProt;
	}
}
