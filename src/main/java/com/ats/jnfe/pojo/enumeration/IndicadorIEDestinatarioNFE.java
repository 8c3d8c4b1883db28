/*
 * State registration indicator of the recipient of an NF-e (tag indIEDest): ICMS taxpayer,
 * exempt taxpayer, or not a taxpayer.
 */
package com.ats.jnfe.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorIEDestinatarioNFE implements ValorCampoArquivoFiscal {

	CONTRIBUINTE("1"),
	ISENTO("2"),
	NAO_CONTRIBUINTE("9");

	private final String valor;

	private IndicadorIEDestinatarioNFE(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
