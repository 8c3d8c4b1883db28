/*
 * Presentation profile of the SPED fiscal file (field IND_PERFIL of record 0000), set in the
 * SPED parameters of the branch.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum PerfilArquivoEFD implements ValorCampoArquivoFiscal {

	PERFIL_A("A"),
	PERFIL_B("B"),
	PERFIL_C("C");

	private final String valor;

	private PerfilArquivoEFD(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
