/*
 * Direction of the stock adjustments searched: entries, exits or both.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoAcertoEstoque {

	ENTRADA, SAIDA, AMBOS;

}
