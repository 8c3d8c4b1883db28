/*
 * Whether the recipient of an NF-e is the final consumer (tag indFinal).
 */
package com.ats.jnfe.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorConsumidorFinalNFE implements ValorCampoArquivoFiscal {

	NAO("0"),
	SIM("1");

	private final String valor;

	private IndicadorConsumidorFinalNFE(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
