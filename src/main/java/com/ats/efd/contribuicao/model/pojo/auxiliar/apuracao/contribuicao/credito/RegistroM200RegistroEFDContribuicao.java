/*
 * Carries the figures of one M200 record as a serializable bean. It holds twelve BigDecimal
 * amounts, each exposed by a getter annotated with two decimal places and a consecutive position
 * from 2 to 13, and tipoRegistro tags the instance as REGISTRO_M200. By their names, the amounts
 * fall into a non-cumulative group (positions 2 to 8), a cumulative group (9 to 12) and one final
 * total (13). No arithmetic happens here: every total is whatever the caller sets, so any relation
 * between the parts and their totals must be worked out before the setters are called.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

public class RegistroM200RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -8975557423908143224L;
	
	/**
	 * Every amount starts as null and stays null until its setter runs, so a getter may return
	 * null for an amount that was never filled.
	 */
	private BigDecimal valorContribuicaoNaoCumulativa;
	private BigDecimal valorCreditoDescPeriodoAtual;
	private BigDecimal valorCreditoDescPeriodoAnterior;
	/**
	 * Not computed from the two credit fields above; the bean keeps only the value passed to its
	 * setter.
	 */
	private BigDecimal valorTotalContribuicaoNaoCumulativa;
	private BigDecimal valorRetidoFonteNaoCumulativa;
	private BigDecimal outrasDeducoesNaoCumulativa;
	/**
	 * Closes the non-cumulative group at position 8; the cumulative group begins right after it at
	 * position 9.
	 */
	private BigDecimal valorContribuicaoNaoCumulativaRecPag;
	private BigDecimal valorTotalContribuicaoCumulativa;
	private BigDecimal valorTotalRetidoFonteCumulativa;
	private BigDecimal outrasDeducoesCumulativa;
	private BigDecimal valorContribuicaoCumulativaRecPag;
	/**
	 * Last field, at position 13; the class does not add the non-cumulative and cumulative payable
	 * amounts to produce it.
	 */
	private BigDecimal valorTotalContribuicaoRecPag;
	
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_M200;
	}
	
	/**
	 * Only decimais is set here, so no maximum size is declared for any of these amounts, unlike
	 * the sized fields in the 0500 and M210 records.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 2)
	public BigDecimal getValorContribuicaoNaoCumulativa() {
		return valorContribuicaoNaoCumulativa;
	}
	public void setValorContribuicaoNaoCumulativa(final BigDecimal valorContribuicaoNaoCumulativa) {
		this.valorContribuicaoNaoCumulativa = valorContribuicaoNaoCumulativa;
	}
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorCreditoDescPeriodoAtual() {
		return valorCreditoDescPeriodoAtual;
	}
	public void setValorCreditoDescPeriodoAtual(final BigDecimal valorCreditoDescPeriodoAtual) {
		this.valorCreditoDescPeriodoAtual = valorCreditoDescPeriodoAtual;
	}
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorCreditoDescPeriodoAnterior() {
		return valorCreditoDescPeriodoAnterior;
	}
	public void setValorCreditoDescPeriodoAnterior(final BigDecimal valorCreditoDescPeriodoAnterior) {
		this.valorCreditoDescPeriodoAnterior = valorCreditoDescPeriodoAnterior;
	}
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorTotalContribuicaoNaoCumulativa() {
		return valorTotalContribuicaoNaoCumulativa;
	}
	public void setValorTotalContribuicaoNaoCumulativa(final BigDecimal valorTotalContribuicaoNaoCumulativa) {
		this.valorTotalContribuicaoNaoCumulativa = valorTotalContribuicaoNaoCumulativa;
	}
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorRetidoFonteNaoCumulativa() {
		return valorRetidoFonteNaoCumulativa;
	}
	public void setValorRetidoFonteNaoCumulativa(final BigDecimal valorRetidoFonteNaoCumulativa) {
		this.valorRetidoFonteNaoCumulativa = valorRetidoFonteNaoCumulativa;
	}
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getOutrasDeducoesNaoCumulativa() {
		return outrasDeducoesNaoCumulativa;
	}
	public void setOutrasDeducoesNaoCumulativa(final BigDecimal outrasDeducoesNaoCumulativa) {
		this.outrasDeducoesNaoCumulativa = outrasDeducoesNaoCumulativa;
	}
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorContribuicaoNaoCumulativaRecPag() {
		return valorContribuicaoNaoCumulativaRecPag;
	}
	public void setValorContribuicaoNaoCumulativaRecPag(final BigDecimal valorContribuicaoNaoCumulativaRecPag) {
		this.valorContribuicaoNaoCumulativaRecPag = valorContribuicaoNaoCumulativaRecPag;
	}
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getValorTotalContribuicaoCumulativa() {
		return valorTotalContribuicaoCumulativa;
	}
	public void setValorTotalContribuicaoCumulativa(final BigDecimal valorTotalContribuicaoCumulativa) {
		this.valorTotalContribuicaoCumulativa = valorTotalContribuicaoCumulativa;
	}
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorTotalRetidoFonteCumulativa() {
		return valorTotalRetidoFonteCumulativa;
	}
	public void setValorTotalRetidoFonteCumulativa(final BigDecimal valorTotalRetidoFonteCumulativa) {
		this.valorTotalRetidoFonteCumulativa = valorTotalRetidoFonteCumulativa;
	}
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getOutrasDeducoesCumulativa() {
		return outrasDeducoesCumulativa;
	}
	public void setOutrasDeducoesCumulativa(final BigDecimal outrasDeducoesCumulativa) {
		this.outrasDeducoesCumulativa = outrasDeducoesCumulativa;
	}
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorContribuicaoCumulativaRecPag() {
		return valorContribuicaoCumulativaRecPag;
	}
	public void setValorContribuicaoCumulativaRecPag(final BigDecimal valorContribuicaoCumulativaRecPag) {
		this.valorContribuicaoCumulativaRecPag = valorContribuicaoCumulativaRecPag;
	}
	/**
	 * The two decimals are only declared by the annotation; the getter returns the stored
	 * BigDecimal with whatever scale the caller gave it.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getValorTotalContribuicaoRecPag() {
		return valorTotalContribuicaoRecPag;
	}
	public void setValorTotalContribuicaoRecPag(final BigDecimal valorTotalContribuicaoRecPag) {
		this.valorTotalContribuicaoRecPag = valorTotalContribuicaoRecPag;
	}
	
	
}
