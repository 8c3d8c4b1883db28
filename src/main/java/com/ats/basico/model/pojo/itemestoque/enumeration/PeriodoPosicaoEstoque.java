/*
 * Moment of the stock position: the current stock or the stock at a date.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum PeriodoPosicaoEstoque {

	ATUAL, POR_DATA;

}
