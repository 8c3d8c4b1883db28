/*
 * Kind of operation of record F100 of the EFD Contribuições (field IND_OPER): an
 * operation that gives credit, a revenue taxed by PIS/COFINS, or a revenue that is not.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorTipoOperacaoF100EFDContribuicao implements ValorCampoArquivoFiscal {

	OPER_REPRESENTATIVA_AQUISICAO_CUSTOS_DESPESA("0"),
	OPER_RECEITA_SUJEITA_PAG_PIS_COFINS("1"),
	OPER_RECEITA_NAO_SUJEITA_PAG_PIS_COFINS("2");

	private final String valor;

	private IndicadorTipoOperacaoF100EFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
