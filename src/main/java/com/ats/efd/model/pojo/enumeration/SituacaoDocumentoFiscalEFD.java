/*
 * Situation of a document in the SPED files (field COD_SIT).
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum SituacaoDocumentoFiscalEFD implements ValorCampoArquivoFiscal {

	REGULAR("00"),
	CANCELADO("02");

	private final String valor;

	private SituacaoDocumentoFiscalEFD(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
