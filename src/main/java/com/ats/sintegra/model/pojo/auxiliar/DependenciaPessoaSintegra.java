/*
 * Base of the Sintegra records of a document exchanged with a person (types 50, 51, 53 and 70):
 * the CNPJ or CPF of the person in columns 3 to 16, the state registration in 17 to 30 and the
 * state in 39 to 40.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;

public abstract class DependenciaPessoaSintegra extends RegistroSintegra {

	private static final long serialVersionUID = -4423187400183372869L;

	private long cnpj;
	private String inscricaoEstadual;
	private String uf;

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 39, posicaoFinal = 40)
	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}
}
