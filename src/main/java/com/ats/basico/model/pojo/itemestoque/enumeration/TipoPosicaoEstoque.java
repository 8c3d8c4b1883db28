/*
 * Stock-position kinds, each carrying a comparison operator string; GERAL carries null instead of
 * an operator.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum TipoPosicaoEstoque {

	NEGATIVO("<"), POSITIVO(">"), NAO_ZERADO("<>"), GERAL(null), NEGATIVO_ZERADO("<=");
	
	private final String operadorComparacao;

}
