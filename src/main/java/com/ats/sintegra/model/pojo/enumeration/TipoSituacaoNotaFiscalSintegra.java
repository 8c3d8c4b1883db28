/*
 * Maps each invoice situation to the one-character code written into the fiscal file, returned by
 * getValorArquivoFiscal; for example, CANCELADO gives "S" and INUTILIZADA gives "4".
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoSituacaoNotaFiscalSintegra implements ValorCampoArquivoFiscal {

	NORMAL("N"),
	CANCELADO("S"),
	EXTEMPORANEO_NORMAL("E"),
	EXTEMPORANEO_CANCELADO("X"),
	INUTILIZADA("4");
	
	private final String valorSintegra;
	
	private TipoSituacaoNotaFiscalSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valorSintegra;
	}
}
