/*
 * Kind of fiscal coupon: printed by an ECF, an electronic CF-e (SAT) or an NFC-e. Only ECF coupons
 * carry a COO; the other two are identified by their order code.
 */
package com.ats.ecf.model.pojo.enumeration;

public enum TipoCupom {
	ECF,
	CF_E,
	NFC_E;
}
