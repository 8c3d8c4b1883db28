/*
 * Answer to the query of a lot receipt (retConsReciNFe): the lot status and the protocol of
 * each note.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpAmb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RetConsReciNFe extends Retorno {

	private static final long serialVersionUID = -1437173850333611359L;

	private TpAmb tpAmb;
	private String cUF;
	private String nRec;
	private List<ProtNFe> protNFe = new ArrayList<>();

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

	public List<ProtNFe> getProtNFe() {
		return protNFe;
	}

	public void setProtNFe(final List<ProtNFe> protNFe) {
		this.protNFe = protNFe;
	}
}
