/*
 * Direction of a document in the Sintegra file: entry or exit.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoMovimentoSintegra implements ValorCampoArquivoFiscal {

	ENTRADA("E"),
	SAIDA("S");

	private final String valor;

	private TipoMovimentoSintegra(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
