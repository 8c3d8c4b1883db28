/*
 * Information of an NF-e event (infEvento): in the request, the authority, environment,
 * issuer, key, date, type, sequence and detail of the event (the protocol and reason of a
 * cancellation, the text of a correction); in the answer, its status and the protocol of the event.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class InfEvento extends Retorno {

	private static final long serialVersionUID = 1954084489742230031L;

	private String cOrgao;
	private char tpAmb;
	private String cnpj;
	private String chNFe;
	/**
	 * The Date is stored by reference, as is dhRegEvento; changing the passed object changes this
	 * event.
	 */
	private Date dhEvento;
	private String tpEvento;
	/**
	 * An int that defaults to 0 when the setter is never called.
	 */
	private int nSeqEvento;
	private String verEvento;
	private String descEvento;
	/**
	 * Setters copy no values between these fields; each detail is filled on its own.
	 */
	private String nProt;
	private String xJust;
	private String xCorrecao;
	private Date dhRegEvento;

	public String getCOrgao() {
		return cOrgao;
	}

	public void setCOrgao(final String cOrgao) {
		this.cOrgao = cOrgao;
	}

	public char getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(final char tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(final String cnpj) {
		this.cnpj = cnpj;
	}

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(final String chNFe) {
		this.chNFe = chNFe;
	}

	public Date getDhEvento() {
		return dhEvento;
	}

	public void setDhEvento(final Date dhEvento) {
		this.dhEvento = dhEvento;
	}

	public String getTpEvento() {
		return tpEvento;
	}

	public void setTpEvento(final String tpEvento) {
		this.tpEvento = tpEvento;
	}

	public int getNSeqEvento() {
		return nSeqEvento;
	}

	/**
	 * Any int is accepted; no range is checked here.
	 */
	public void setNSeqEvento(final int nSeqEvento) {
		this.nSeqEvento = nSeqEvento;
	}

	public String getVerEvento() {
		return verEvento;
	}

	public void setVerEvento(final String verEvento) {
		this.verEvento = verEvento;
	}

	public String getDescEvento() {
		return descEvento;
	}

	public void setDescEvento(final String descEvento) {
		this.descEvento = descEvento;
	}

	public String getNProt() {
		return nProt;
	}

	public void setNProt(final String nProt) {
		this.nProt = nProt;
	}

	public String getXJust() {
		return xJust;
	}

	public void setXJust(final String xJust) {
		this.xJust = xJust;
	}

	public String getXCorrecao() {
		return xCorrecao;
	}

	public void setXCorrecao(final String xCorrecao) {
		this.xCorrecao = xCorrecao;
	}

	public Date getDhRegEvento() {
		return dhRegEvento;
	}

	public void setDhRegEvento(final Date dhRegEvento) {
		this.dhRegEvento = dhRegEvento;
	}
}
