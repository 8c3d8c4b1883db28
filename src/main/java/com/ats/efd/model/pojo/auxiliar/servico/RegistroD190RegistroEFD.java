/*
 * Record D190 of the SPED fiscal file: the analytic summary of a D100 document by CST, CFOP
 * and ICMS rate.
 */
package com.ats.efd.model.pojo.auxiliar.servico;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;

import java.math.BigDecimal;

/**
 * Holds one D190 line, with posicaoInicial running from 2 to 9 with no gap. Every field is a
 * String or a BigDecimal, so each one stays null until set. Setters do not total or cross-check
 * valorOperacao, valorBaseIcms, valorIcms and valorReducaoBaseIcms.
 */
public class RegistroD190RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 3775866518431959474L;

	private String cstIcms;
	/**
	 * cfop is a String with tamanho 4 here, while C170 holds its CFOP as an Integer, so a value
	 * copied between them needs converting.
	 */
	private String cfop;
	/**
	 * The rate and the four amounts are all declared with 2 decimals.
	 */
	private BigDecimal aliquotaIcms;
	private BigDecimal valorOperacao;
	private BigDecimal valorBaseIcms;
	private BigDecimal valorIcms;
	private BigDecimal valorReducaoBaseIcms;
	/**
	 * codigoObservacao is the only optional-looking text field and is declared with tamanhoMaximo
	 * 6.
	 */
	private String codigoObservacao;

	@Override
	public String codigoRegistro() {
		return "D190";
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 2)
	public String getCstIcms() {
		return cstIcms;
	}

	public void setCstIcms(final String cstIcms) {
		this.cstIcms = cstIcms;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 3)
	public String getCfop() {
		return cfop;
	}

	public void setCfop(final String cfop) {
		this.cfop = cfop;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(final BigDecimal aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorOperacao() {
		return valorOperacao;
	}

	public void setValorOperacao(final BigDecimal valorOperacao) {
		this.valorOperacao = valorOperacao;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorBaseIcms() {
		return valorBaseIcms;
	}

	public void setValorBaseIcms(final BigDecimal valorBaseIcms) {
		this.valorBaseIcms = valorBaseIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final BigDecimal valorIcms) {
		this.valorIcms = valorIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorReducaoBaseIcms() {
		return valorReducaoBaseIcms;
	}

	public void setValorReducaoBaseIcms(final BigDecimal valorReducaoBaseIcms) {
		this.valorReducaoBaseIcms = valorReducaoBaseIcms;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 9)
	public String getCodigoObservacao() {
		return codigoObservacao;
	}

	public void setCodigoObservacao(final String codigoObservacao) {
		this.codigoObservacao = codigoObservacao;
	}
}
