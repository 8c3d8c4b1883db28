/*
 * Version of the EAN bar code of record 88EAN of the Sintegra file (columns 6 to 7).
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoEanSintegra implements ValorCampoArquivoFiscal {

	EAN8("08"),
	UPC("12"),
	EAN13("13"),
	EAN14("14");

	private final String valor;

	private TipoEanSintegra(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
