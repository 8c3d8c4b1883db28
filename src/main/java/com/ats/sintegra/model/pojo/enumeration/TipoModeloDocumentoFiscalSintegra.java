/*
 * Models of fiscal documents, with the codes of the table of fiscal documents written in the
 * Sintegra and SPED files (field COD_MOD).
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoModeloDocumentoFiscalSintegra implements ValorCampoArquivoFiscal {

	NOTA_FISCAL("01"),
	NOTA_FISCAL_AVULSA("1B"),
	NOTA_FISCAL_PRODUTOR("04"),
	NOTA_FISCAL_SERVICO_TRANSPORTE("07"),
	CONHECIMENTO_TRANSPORTE_RODOVIARIO_CARGAS("08"),
	CONHECIMENTO_TRANSPORTE_CARGAS_AVULSO("8B"),
	CONHECIMENTO_TRANSPORTE_AQUAVIARIO_CARGAS("09"),
	CONHECIMENTO_AEREO("10"),
	CONHECIMENTO_TRANSPORTE_FERROVIARIO_CARGAS("11"),
	CONHECIMENTO_TRANSPORTE_MULTIMODAL_CARGAS("26"),
	NOTA_FISCAL_TRANSPORTE_FERROVIARIO_CARGAS("27"),
	NOTA_FISCAL_ELETRONICA("55"),
	CONHECIMENTO_TRANSPORTE_ELETRONICO("57");

	private final String valor;

	private TipoModeloDocumentoFiscalSintegra(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
