/*
 * Kind of contestation sent to the carrier, after the statement it contests: commission or price
 * refund.
 */
package com.ats.telefoniapojo.enumeration;

public enum TipoContestacao {
	COMISSAO,
	PRICEREEMBOLSO;
}
