/*
 * Comparison a product filter applies to a value: equal or different.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum DiferenteIgual {

	IGUAL, DIFERENTE;

}
