/*
 * Subtypes of the additional record 88 of the Sintegra file, written in columns 3 to 5.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum SubTipoAdicionalSintegra implements ValorCampoArquivoFiscal {

	CODIGO_BARRA("EAN");

	private final String valor;

	private SubTipoAdicionalSintegra(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
