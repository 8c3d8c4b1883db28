/*
 * Column of the fiscal books that the untaxed ICMS value of a CST goes to: exempt or other.
 */
package com.ats.basico.model.pojo.enumeration;

public enum IsentoOutras {

	ISENTO, OUTRAS;

}
