/*
 * Orientation of a printed page.
 */
package com.ats.framework.util.enumeration;

public enum OrientacaoPagina {

	RETRATO, PAISAGEM;

}
