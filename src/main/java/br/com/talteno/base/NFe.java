/*
 * An NF-e being issued, as the XML services see it: its access key, environment and numeric code
 * (cNF). The concrete note supplies everything else the layout needs.
 */
package br.com.talteno.base;

import java.io.Serializable;

public abstract class NFe implements Serializable {

	private static final long serialVersionUID = -1054123096745409163L;

	private String chNFe;

	private TpAmb tpAmb;

	private long cNF;

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	public TpAmb getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(TpAmb tpAmb) {
		this.tpAmb = tpAmb;
	}

	public long getCNF() {
		return cNF;
	}

	public void setCNF(long cNF) {
		this.cNF = cNF;
	}

}
