/*
 * Holds card payment data for a fiscal document: integration type, card issuer's CNPJ, brand and
 * cAut, through plain getters and setters with no checks.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TipoIntegracaoPagamento;

import com.ats.financeiro.model.pojo.enumeration.TipoBandeira;

public class Card {

	private TipoIntegracaoPagamento tpIntegra;

	/**
	 * CNPJ da Credenciadora de cartão de crédito e/ou débito
	 */
	private String CNPJ;

	/**
	 * Bandeira da operadora de cartão de crédito e/ou débito
	 */
	private TipoBandeira tBand;

	private String cAut;

	public TipoIntegracaoPagamento getTpIntegra() {
		return tpIntegra;
	}

	public void setTpIntegra(TipoIntegracaoPagamento tpIntegra) {
		this.tpIntegra = tpIntegra;
	}

	public String getCNPJ() {
		return CNPJ;
	}

	/**
	 * The parameter is spelled cNPJ but is assigned to the CNPJ field.
	 */
	public void setCNPJ(String cNPJ) {
		CNPJ = cNPJ;
	}

	/**
	 * The accessors capitalize the field names, so tBand is reached through getTBand and cAut
	 * through getCAut.
	 */
	public TipoBandeira getTBand() {
		return tBand;
	}

	public void setTBand(TipoBandeira tBand) {
		this.tBand = tBand;
	}

	public String getCAut() {
		return cAut;
	}

	public void setCAut(String cAut) {
		this.cAut = cAut;
	}

}
