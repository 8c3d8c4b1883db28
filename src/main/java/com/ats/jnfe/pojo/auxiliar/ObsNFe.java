/*
 * A free observation of an NF-e: for the taxpayer (obsCont) or reserved to the tax authority, with
 * the name of the field and its text.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpObsNFe;

import java.io.Serializable;

public class ObsNFe implements Serializable {

	private static final long serialVersionUID = 6632811373637563226L;

	private char tpObsNFe;
	private String xCampo;
	private String xTexto;

	public ObsNFe(TpObsNFe tpObsNFe, String xCampo, String xTexto) {
		this.tpObsNFe = tpObsNFe.getValue();
		this.xCampo = xCampo;
		this.xTexto = xTexto;
	}

	public char getTpObsNFe() {
		return tpObsNFe;
	}

	public String getXCampo() {
		return xCampo;
	}

	public String getXTexto() {
		return xTexto;
	}
}
