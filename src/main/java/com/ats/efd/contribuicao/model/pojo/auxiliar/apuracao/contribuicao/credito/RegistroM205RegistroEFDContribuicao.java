/*
 * Holds one M205 record: a field number and a revenue code as plain strings, then a debit amount
 * with two decimals, at positions 2, 3 and 4, with the instance tagged REGISTRO_M205 by
 * tipoRegistro.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

public class RegistroM205RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 4765445799245931780L;
	
	private String numCampo;
	private String codigoReceita;
	private BigDecimal valorDebito;
	
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_M205;
	}
	
	/**
	 * The two String fields declare neither a size nor decimals, so no length limit is stated for
	 * them here.
	 */
	@CampoArquivoFiscal(posicaoInicial = 2)
	public String getNumCampo() {
		return numCampo;
	}
	public void setNumCampo(final String numCampo) {
		this.numCampo = numCampo;
	}
	@CampoArquivoFiscal(posicaoInicial = 3)
	public String getCodigoReceita() {
		return codigoReceita;
	}
	public void setCodigoReceita(final String codigoReceita) {
		this.codigoReceita = codigoReceita;
	}
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorDebito() {
		return valorDebito;
	}
	/**
	 * Stored as given, so passing null leaves the amount unset.
	 */
	public void setValorDebito(final BigDecimal valorDebito) {
		this.valorDebito = valorDebito;
	}
	
	
}
