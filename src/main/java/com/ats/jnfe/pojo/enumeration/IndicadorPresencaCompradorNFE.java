/*
 * Presence of the buyer at the operation of an NF-e (tag indPres).
 */
package com.ats.jnfe.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorPresencaCompradorNFE implements ValorCampoArquivoFiscal {

	NAO_APLICA("0");

	private final String valor;

	private IndicadorPresencaCompradorNFE(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
