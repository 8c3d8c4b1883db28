/*
 * How the branch assesses contributions and credits of NF-e and ECF documents in record C010
 * (field IND_ESCRI): consolidated by operation (C180/C190, C490) or by individual document
 * (C100/C170, C400).
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorApuracaoContribuicaoCreditoEFDContribuicao implements ValorCampoArquivoFiscal {

	BASE_CONSOLIDACAO_OPERACAO_NFE_ECF("1"),
	BASE_REGISTRO_INDIVIDUALIZADO_NFE_ECF("2");

	private final String valor;

	private IndicadorApuracaoContribuicaoCreditoEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
