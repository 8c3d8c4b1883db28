/*
 * Kind of code of a row of the IBPT table, with the number that identifies it in the column "tabela"
 * of the file: 0 for NCM, 1 for NBS and 2 for the list of services.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum TipoCodigoTabelaIBPT {

	NCM(0),
	NBS(1),
	LISTA_SERVICO(2);

	private final Integer codigo;

	private TipoCodigoTabelaIBPT(Integer codigo) {
		this.codigo = codigo;
	}

	public Integer getCodigo() {
		return codigo;
	}
}
