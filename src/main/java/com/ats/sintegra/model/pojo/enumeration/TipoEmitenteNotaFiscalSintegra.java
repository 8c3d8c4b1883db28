/*
 * Issuer of a document in the Sintegra file: the declarant itself (P) or a third party (T).
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoEmitenteNotaFiscalSintegra implements ValorCampoArquivoFiscal {

	PROPRIO("P"),
	TERCEIROS("T");

	private final String valor;

	private TipoEmitenteNotaFiscalSintegra(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
