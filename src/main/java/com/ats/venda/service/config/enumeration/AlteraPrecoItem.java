/*
 * When the unit price of an order item may be changed by the user: never, always, only to a
 * higher price, or as the item's price table allows.
 */
package com.ats.venda.service.config.enumeration;

public enum AlteraPrecoItem {
	NUNCA,
	SEMPRE,
	PARA_MAIOR,
	TABELA
}
