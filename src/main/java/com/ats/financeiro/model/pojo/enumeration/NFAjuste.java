/*
 * Adjustment kind of an outgoing operation's invoice: none, a complementary invoice, an invoice for
 * a fiscal coupon, or a stock transfer between branches.
 */
package com.ats.financeiro.model.pojo.enumeration;

import java.util.Collection;

public enum NFAjuste {
	NAO_UTILIZADO,
	NF_COMPLEMENTO,
	NF_CUPOM,
	TRANSFERENCIA_ESTOQUE;

	/**
	 * Tells whether this value is one of the given options; a null collection holds none.
	 */
	public boolean entre(Collection<NFAjuste> opcoes) {
		return opcoes != null && opcoes.contains(this);
	}
}
