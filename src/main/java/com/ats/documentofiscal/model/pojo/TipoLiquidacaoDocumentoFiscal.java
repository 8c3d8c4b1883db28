/*
 * What happens to the payables of an incoming fiscal document when it is entered: they are generated
 * and settled at once, or only generated. The parameter docFisEntrada.tipoLiquidacao stores the
 * constant name.
 */
package com.ats.documentofiscal.model.pojo;

public enum TipoLiquidacaoDocumentoFiscal {

	GERAR_E_LIQUIDAR,
	GERAR_E_NAO_LIQUIDAR;
}
