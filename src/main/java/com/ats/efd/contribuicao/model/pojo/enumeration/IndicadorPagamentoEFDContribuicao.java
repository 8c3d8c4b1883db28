/*
 * Payment indicator of a document (field IND_PGTO): cash, on term, or without payment.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorPagamentoEFDContribuicao implements ValorCampoArquivoFiscal {

	VISTA("0"),
	PRAZO("1"),
	OUTROS("9");

	private final String valor;

	private IndicadorPagamentoEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
