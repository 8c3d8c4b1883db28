/*
 * Who issued a document in the SPED files (field IND_EMIT): the declarant itself or a third
 * party.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorEmitenteEFD implements ValorCampoArquivoFiscal {

	PROPRIO("0"),
	TERCEIRO("1");

	private final String valor;

	private IndicadorEmitenteEFD(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
