/*
 * Kind of item the purchase suggestion considers.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum SugestaoCompraTipoItem {

	PRODUTO_ACABADO, MATERIA_PRIMA, AMBOS;

}
