/*
 * Nature of the legal person in record 0000 of the EFD Contribuições (field IND_NAT_PJ).
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum NaturezaPessoaJuridicaEFDContribuicao implements ValorCampoArquivoFiscal {

	PESSOA_JURIDICA_GERAL("00"),
	SOCIEDADE_CORPORATIVA("01"),
	ENTIDADE_SUJEITA_PIS_FOLHA_SALARIOS("02");

	private final String valor;

	private NaturezaPessoaJuridicaEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return valor;
	}
}
