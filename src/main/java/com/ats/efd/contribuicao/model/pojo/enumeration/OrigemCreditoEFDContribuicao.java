/*
 * Origin of a credit in records 1100 and 1500 (field ORIG_CRED): own operations or credit
 * transferred by merger, spin-off or acquisition.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum OrigemCreditoEFDContribuicao implements ValorCampoArquivoFiscal {

	OPERACOES_PROPRIAS("01"),
	TRANSFERENCIA("02");

	private final String valor;

	private OrigemCreditoEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
