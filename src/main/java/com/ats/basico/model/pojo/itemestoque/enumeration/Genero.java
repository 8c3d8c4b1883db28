/*
 * Gender an e-commerce product is meant for.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum Genero {

	MASCULINO, FEMININO, UNISSEX;

}
