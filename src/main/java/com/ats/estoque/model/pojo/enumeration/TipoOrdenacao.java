/*
 * Order of the stock reports: by code, description, reference or manufacturer reference.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoOrdenacao {

	CODIGO, DESCRICAO, REFERENCIA, REFERENCIA_FABRICANTE;

}
