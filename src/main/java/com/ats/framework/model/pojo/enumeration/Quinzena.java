/*
 * Half of a month: days 1 to 15, or day 16 to the end of the month.
 */
package com.ats.framework.model.pojo.enumeration;

public enum Quinzena {

	PRIMEIRA_QUINZENA, SEGUNDA_QUINZENA;

}
