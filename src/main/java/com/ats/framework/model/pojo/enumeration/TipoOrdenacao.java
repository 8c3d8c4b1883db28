/*
 * Direction in which a column is sorted.
 */
package com.ats.framework.model.pojo.enumeration;

public enum TipoOrdenacao {

	ASCENDENTE, DESCENDENTE;

}
