/*
 * Answer to the submission of a lot of NF-e (retEnviNFe): the receipt number of the lot and
 * when it was received.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpAmb;

import java.io.Serializable;
import java.util.Date;

public class RetEnviNFe extends Retorno {

	private static final long serialVersionUID = 3952177388577476883L;

	private TpAmb tpAmb;
	private String cUF;
	private String nRec;
	private Date dhRecbto;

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

	public String getNRec() {
		return nRec;
	}

	public void setNRec(final String nRec) {
		this.nRec = nRec;
	}

	public Date getDhRecbto() {
		return dhRecbto;
	}

	public void setDhRecbto(final Date dhRecbto) {
		this.dhRecbto = dhRecbto;
	}
}
