/*
 * Answer to the download of NF-e (retDownloadNFe) and the result of each key.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpAmb;

import java.io.Serializable;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the answer time and one RetNFeDownload per key, in the order they are added to the list.
 */
public class RetDownloadNFe extends Retorno {

	private static final long serialVersionUID = -613659412017695903L;

	private TpAmb tpAmb;
	private Date dhResp;
	/**
	 * Starts empty, so getRetNFe never returns null unless setRetNFe is given null.
	 */
	private List<RetNFeDownload> retNFe = new ArrayList<>();

	public TpAmb getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(final TpAmb tpAmb) {
		this.tpAmb = tpAmb;
	}

	public Date getDhResp() {
		return dhResp;
	}

	public void setDhResp(final Date dhResp) {
		this.dhResp = dhResp;
	}

	/**
	 * Hands out the field itself, so callers can add results straight to it.
	 */
	public List<RetNFeDownload> getRetNFe() {
		return retNFe;
	}

	public void setRetNFe(final List<RetNFeDownload> retNFe) {
		this.retNFe = retNFe;
	}
}
