/*
 * How the new prices of products whose cost changed are set: by hand, by price table, or by the
 * sale price formula.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum TipoReajusteCustoAlterado {

	MANUAL,
	TABELA_PRECO,
	FORMULA_PRECO_VENDA;

}
