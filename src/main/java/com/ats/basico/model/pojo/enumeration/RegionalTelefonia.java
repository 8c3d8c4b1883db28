/*
 * Regional of a telephony operator that a price table applies to.
 */
package com.ats.basico.model.pojo.enumeration;

public enum RegionalTelefonia {

	REGIAO_I, REGIAO_II, REGIAO_III;

}
