/*
 * Two constants naming the taxes PIS and COFINS, with no data attached.
 */
package com.ats.basico.model.pojo.enumeration;

public enum PisCofins {
	PIS, COFINS;
}
