/*
 * Answer to the voiding of a range of NF-e numbers (retInutNFe).
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpAmb;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the voided range and its protocol; apart from tpAmb and dhRecbto every field is a String,
 * kept exactly as set.
 */
public class RetInutNFe extends Retorno {

	private static final long serialVersionUID = -3494723925903588798L;

	private TpAmb tpAmb;
	private String cUF;
	/**
	 * Text rather than a number, so the value keeps the form it was set with.
	 */
	private String ano;
	/**
	 * Named in capitals, so its accessors are getCNPJ and setCNPJ.
	 */
	private String CNPJ;
	private String mod;
	/**
	 * As text, a series such as "001" keeps its leading zeros instead of turning into 1.
	 */
	private String serie;
	/**
	 * First and last number of the range are separate text fields; nothing here checks that the
	 * first is not greater than the last.
	 */
	private String nNFIni;
	private String nNFFin;
	private Date dhRecbto;
	private String nProt;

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

	public String getAno() {
		return ano;
	}

	public void setAno(final String ano) {
		this.ano = ano;
	}

	public String getCNPJ() {
		return CNPJ;
	}

	public void setCNPJ(final String CNPJ) {
		this.CNPJ = CNPJ;
	}

	public String getMod() {
		return mod;
	}

	public void setMod(final String mod) {
		this.mod = mod;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	public String getNNFIni() {
		return nNFIni;
	}

	public void setNNFIni(final String nNFIni) {
		this.nNFIni = nNFIni;
	}

	public String getNNFFin() {
		return nNFFin;
	}

	public void setNNFFin(final String nNFFin) {
		this.nNFFin = nNFFin;
	}

	public Date getDhRecbto() {
		return dhRecbto;
	}

	/**
	 * Stores the given Date itself, so later changes to that object show through getDhRecbto.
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
