/*
 * Bookkeeping criterion of a company taxed on presumed profit in the EFD Contribuições (field
 * IND_REG_CUM of record 0110): cash or accrual basis kept consolidated, or accrual basis kept in
 * detail, document by document.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum CriterioEscrituracaoEFDContribuicao implements ValorCampoArquivoFiscal {

	REGIME_CAIXA_CONSOLIDADA("1"),
	REGIME_COMPETENCIA_CONSOLIDADA("2"),
	REGIME_COMPETENCIA_DETALHADA("9");

	private final String valor;

	private CriterioEscrituracaoEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}

	/**
	 * @return se a escrituração é consolidada (regime de caixa ou de competência consolidado)
	 */
	public boolean isConsolidada() {
		return this != REGIME_COMPETENCIA_DETALHADA;
	}
}
