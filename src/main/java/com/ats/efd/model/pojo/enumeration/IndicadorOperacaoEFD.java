/*
 * Direction of a document in the SPED files (field IND_OPER): entry or exit.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorOperacaoEFD implements ValorCampoArquivoFiscal {

	ENTRADA("0"),
	SAIDA("1");

	private final String valor;

	private IndicadorOperacaoEFD(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
