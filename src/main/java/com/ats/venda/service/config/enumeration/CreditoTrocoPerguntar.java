/*
 * Whether the change of a sale becomes a credit of the customer: never, always, or asking the
 * user each time.
 */
package com.ats.venda.service.config.enumeration;

public enum CreditoTrocoPerguntar {
	NUNCA,
	SEMPRE,
	PERGUNTAR
}
