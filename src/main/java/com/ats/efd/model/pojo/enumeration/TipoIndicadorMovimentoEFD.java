/*
 * Whether a block of a SPED file carries data (field IND_MOV of the X001 records).
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoIndicadorMovimentoEFD implements ValorCampoArquivoFiscal {

	INFORMADOS("0"),
	SEM_DADOS("1");

	private final String valor;

	private TipoIndicadorMovimentoEFD(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
