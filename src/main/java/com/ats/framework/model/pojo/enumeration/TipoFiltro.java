/*
 * How a value is compared with a limit in a filter: not at all, at least the limit, or below it.
 */
package com.ats.framework.model.pojo.enumeration;

public enum TipoFiltro {

	NULO, MAIORIGUAL, MENOR;

}
