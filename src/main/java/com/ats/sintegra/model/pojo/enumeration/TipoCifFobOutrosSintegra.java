/*
 * Freight modality of record 70 of the Sintegra file (column 125): CIF, FOB or other.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoCifFobOutrosSintegra implements ValorCampoArquivoFiscal {

	OUTRO("0"),
	CIF("1"),
	FOB("2");

	private final String valor;

	private TipoCifFobOutrosSintegra(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
