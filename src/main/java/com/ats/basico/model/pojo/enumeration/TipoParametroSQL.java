/*
 * Type a parameter of a user SQL script is converted to before the query runs.
 */
package com.ats.basico.model.pojo.enumeration;

public enum TipoParametroSQL {

	TEXTO, INTEIRO, LONG, DOUBLE, BIGDECIMAL, DATA, LOGICO;

}
