/*
 * IPI assessment period of an item (field IND_APUR): monthly or ten-day.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum PeriodoApuracaoIpiEFD implements ValorCampoArquivoFiscal {

	MENSAL("0"),
	DECENDIAL("1");

	private final String valor;

	private PeriodoApuracaoIpiEFD(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
