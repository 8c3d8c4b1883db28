/*
 * Nature of a ledger account in the chart of accounts of the SPED files (field COD_NAT):
 * assets, liabilities or other accounts.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum CodigoNaturezaContaEFD implements ValorCampoArquivoFiscal {

	CONTAS_ATIVO("01"),
	CONTAS_PASSIVO("02"),
	OUTRAS("09");

	private final String valor;

	private CodigoNaturezaContaEFD(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
