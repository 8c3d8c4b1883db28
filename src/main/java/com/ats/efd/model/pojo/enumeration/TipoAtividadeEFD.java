/*
 * Kind of activity of the declarant in record 0000 (field IND_ATIV): industrial (or
 * equivalent) or other.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoAtividadeEFD implements ValorCampoArquivoFiscal {

	INDUSTRIAL("0"),
	OUTROS("1");

	private final String valor;

	private TipoAtividadeEFD(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
