/*
 * Sort order of the trade bills (duplicatas) printed in a batch.
 */
package com.ats.financeiro.model.pojo.filtro.enumeration;

public enum OrdenacaoEmissaoDuplicata {
	CODIGO_DOCUMENTO,
	DATA_VENCIMENTO,
	NOME_CLIENTE;
}
