/*
 * A payment of an NF-e (detPag): whether it is cash or on term, the means of payment, the value
 * and, for card payments, the card data.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.IndPag;
import br.com.talteno.base.MeioPagamento;

import java.io.Serializable;
import java.math.BigDecimal;

public class DetPag implements Serializable {

	private static final long serialVersionUID = -1869546045962264434L;

	private IndPag indPag;
	private MeioPagamento tPag;
	private BigDecimal vPag;
	private Card card;

	public DetPag(IndPag indPag, MeioPagamento tPag, BigDecimal vPag, Card card) {
		this.indPag = indPag;
		this.tPag = tPag;
		this.vPag = vPag;
		this.card = card;
	}

	public IndPag getIndPag() {
		return indPag;
	}

	public MeioPagamento getTPag() {
		return tPag;
	}

	public BigDecimal getVPag() {
		return vPag;
	}

	public Card getCard() {
		return card;
	}
}
