/*
 * Who pays the freight of a transport document in record D100 (field IND_FRT): a third
 * party, the issuer, the recipient, or no freight.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.basico.model.pojo.enumeration.TipoFrete;

public enum IndicadorFreteD100EFD implements ValorCampoArquivoFiscal {

	TERCEIRO("0"),
	EMITENTE("1"),
	DESTINATARIO("2"),
	SEM_FRETE("9");

	private final String valor;

	private IndicadorFreteD100EFD(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}

	/**
	 * Freight payer of a document turned into the indicator: the issuer or the recipient, and no
	 * freight when there is no payer.
	 */
	public static IndicadorFreteD100EFD valueOf(TipoFrete tipoFrete) {
		if (tipoFrete == null) {
			return SEM_FRETE;
		}
		return tipoFrete == TipoFrete.EMITENTE ? EMITENTE : DESTINATARIO;
	}
}
