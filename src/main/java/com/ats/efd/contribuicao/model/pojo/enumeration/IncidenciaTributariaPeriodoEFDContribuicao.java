/*
 * Tax incidence regime of the period in record 0110 of the EFD Contribuições (field
 * COD_INC_TRIB): non-cumulative only, cumulative only, or both.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IncidenciaTributariaPeriodoEFDContribuicao implements ValorCampoArquivoFiscal {

	REGIME_NAO_CUMULATIVO("1"),
	REGIME_CUMULATIVO("2"),
	REGIME_NAO_CUMULATIVO_E_CUMULATIVO("3");

	private final String valor;

	private IncidenciaTributariaPeriodoEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
