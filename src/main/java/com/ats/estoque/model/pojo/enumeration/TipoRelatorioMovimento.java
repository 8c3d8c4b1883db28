/*
 * Which adjustments the entries and exits report lists.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoRelatorioMovimento {

	ENTRADAS, SAIDAS, AMBOS;

}
