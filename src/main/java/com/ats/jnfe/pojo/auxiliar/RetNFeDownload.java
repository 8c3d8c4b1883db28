/*
 * Result of the download of one NF-e: its key and the processed note (procNFe).
 */
package com.ats.jnfe.pojo.auxiliar;

import org.w3c.dom.Document;

import java.io.Serializable;

public class RetNFeDownload extends Retorno {

	private static final long serialVersionUID = 348146111515692629L;

	private String chNFe;
	private Document procNFe;

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(final String chNFe) {
		this.chNFe = chNFe;
	}

	public Document getProcNFe() {
		return procNFe;
	}

	public void setProcNFe(final Document procNFe) {
		this.procNFe = procNFe;
	}
}
