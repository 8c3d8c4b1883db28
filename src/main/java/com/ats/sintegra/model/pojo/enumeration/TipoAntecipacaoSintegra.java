/*
 * Kind of tax anticipation of record 53 of the Sintegra file (column 97).
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoAntecipacaoSintegra implements ValorCampoArquivoFiscal {

	MVA_ENCERRANDO("4"),
	OUTRAS(" ");

	private final String valor;

	private TipoAntecipacaoSintegra(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
