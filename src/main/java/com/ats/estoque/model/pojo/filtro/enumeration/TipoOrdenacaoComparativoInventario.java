/*
 * Order of the inventory comparison.
 */
package com.ats.estoque.model.pojo.filtro.enumeration;

public enum TipoOrdenacaoComparativoInventario {

	CODIGO, DESCRICAO, REFERENCIA, REFERENCIA_FABRICANTE;

}
