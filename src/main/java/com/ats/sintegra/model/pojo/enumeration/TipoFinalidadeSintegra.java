/*
 * Purpose of the Sintegra file (column 126 of record 10): normal, total or additive
 * rectification, or undoing.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoFinalidadeSintegra implements ValorCampoArquivoFiscal {

	NORMAL("1"),
	RETIFICACAO_TOTAL("2"),
	RETIFICACAO_ADITIVA("3"),
	DESFAZIMENTO("5");

	private final String valor;

	private TipoFinalidadeSintegra(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
