/*
 * Kind of value a free field holds: text, a decimal number (the only kind with a precision) or a
 * file kept as bytes.
 */
package com.ats.framework.model.pojo.enumeration;

public enum TipoCampoLivre {

	TEXTO, DECIMAL, ARQUIVO;

}
