/*
 * Value the product ranking is computed from: quantity sold or amount sold.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum ValorConsideradoRanking {

	QUANTIDADE, VALOR;

}
