/*
 * A lot of NF-e to submit: its number, environment, issue process and, after the submission,
 * the receipt number.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.ProcEmi;
import br.com.talteno.base.TpAmb;

import java.io.Serializable;

public class EnvNFe implements Serializable {

	private static final long serialVersionUID = -4151709384574447371L;

	private long idLote;
	private TpAmb tpAmb;
	private ProcEmi procEmi;
	private String nRec;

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

	public ProcEmi getProcEmi() {
		return procEmi;
	}

	public void setProcEmi(final ProcEmi procEmi) {
		this.procEmi = procEmi;
	}

	public String getNRec() {
		return nRec;
	}

	public void setNRec(final String nRec) {
		this.nRec = nRec;
	}
}
