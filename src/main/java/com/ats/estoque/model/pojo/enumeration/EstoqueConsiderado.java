/*
 * Which stock the position query shows: the current one or the one at a given date.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum EstoqueConsiderado {

	ATUAL, DA_DATA;

}
