/*
 * Purpose of a SPED file (COD_FIN / TIPO_ESCRIT): an original file or one that replaces a file
 * already delivered.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoFinalidadeEFD implements ValorCampoArquivoFiscal {

	ORIGINAL("0"),
	SUBSTITUTO("1");

	private final String valor;

	private TipoFinalidadeEFD(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
