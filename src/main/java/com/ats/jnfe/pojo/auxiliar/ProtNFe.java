/*
 * Authorization protocol of an NF-e (protNFe): the key, environment, when it was received, the
 * protocol number and the status. To request the cancellation of a note, the protocol also carries
 * its issuer.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpAmb;

import java.util.Date;

public class ProtNFe extends Retorno {

	private static final long serialVersionUID = 5113542187337826434L;

	private TpAmb tpAmb;
	private String chNFe;
	private Date dhRecbto;
	private String nProt;
	private String digVal;
	private Emitente emitente;

	public ProtNFe() {
	}

	public ProtNFe(Emitente emitente) {
		this.emitente = emitente;
	}

	public TpAmb getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(TpAmb tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	public Date getDhRecbto() {
		return dhRecbto;
	}

	public void setDhRecbto(Date dhRecbto) {
		this.dhRecbto = dhRecbto;
	}

	public String getNProt() {
		return nProt;
	}

	public void setNProt(String nProt) {
		this.nProt = nProt;
	}

	public String getDigVal() {
		return digVal;
	}

	public void setDigVal(String digVal) {
		this.digVal = digVal;
	}

	public Emitente getEmitente() {
		return emitente;
	}

	public void setEmitente(Emitente emitente) {
		this.emitente = emitente;
	}
}
