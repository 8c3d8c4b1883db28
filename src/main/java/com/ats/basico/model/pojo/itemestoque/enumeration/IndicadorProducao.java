/*
 * Who produces a finished product: the company itself or third parties (stored by name, 9
 * characters at most).
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum IndicadorProducao {

	PROPRIA, TERCEIROS;

}
