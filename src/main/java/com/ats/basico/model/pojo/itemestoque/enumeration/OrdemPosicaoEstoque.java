/*
 * Order of the lines of the stock position report.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum OrdemPosicaoEstoque {

	ALFABETICA, CODIGO, REFERENCIA, REFERENCIA_FABRICANTE, QUANTIDADE;

}
