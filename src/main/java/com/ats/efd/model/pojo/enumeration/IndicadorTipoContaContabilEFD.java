/*
 * Supplies the one-letter code written to the fiscal file for an account type: S for synthetic, A
 * for analytic.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorTipoContaContabilEFD implements ValorCampoArquivoFiscal {

	SINTETICA("S"),
	ANALITICA("A");
	
	private final String valor;
	
	private IndicadorTipoContaContabilEFD(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
	
}
