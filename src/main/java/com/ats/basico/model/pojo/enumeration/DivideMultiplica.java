/*
 * Whether a unit conversion factor divides or multiplies the quantity.
 */
package com.ats.basico.model.pojo.enumeration;

public enum DivideMultiplica {

	DIVIDE, MULTIPLICA;

}
