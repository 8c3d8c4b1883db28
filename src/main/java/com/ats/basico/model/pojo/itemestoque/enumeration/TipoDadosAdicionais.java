/*
 * Kind of the additional data of an item.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoDadosAdicionais {

	VEICULO, PROTHEUS, ELETROMOVEIS;

}
