/*
 * Record M600 of the EFD Contribuições: consolidation of the COFINS of the period, non-cumulative
 * and cumulative, with the credits, deductions and the amount to pay. The amounts are set by the
 * assessment.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Holds only amounts: every field is a BigDecimal declared with two decimals, and no code or CST
 * appears in the line besides the record code that geraLinha writes.
 */
public class RegistroM600RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 367042163331583302L;

	/**
	 * The fields follow the order of the line: by their names, the first seven describe the
	 * non-cumulative regime, the next four the cumulative one, and the last the total to pay.
	 */
	private BigDecimal valorContribuicaoNaoCumulativa;
	private BigDecimal valorCreditoDescPeriodoAtual;
	private BigDecimal valorCreditoDescPeriodoAnterior;
	private BigDecimal valorTotalContribuicaoNaoCumulativa;
	/**
	 * Withholding at source and other deductions are kept apart for each regime.
	 */
	private BigDecimal valorRetidoFonteNaoCumulativa;
	private BigDecimal outrasDeducoesNaoCumulativa;
	private BigDecimal valorContribuicaoNaoCumulativaRecPag;
	private BigDecimal valorContribuicaoCumulativa;
	private BigDecimal valorRetidoFonteCumulativa;
	private BigDecimal outrasDeducoesCumulativa;
	private BigDecimal valorContribuicaoCumulativaRecPag;
	private BigDecimal valorTotalContribuicaoRecPag;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// The ordinal of this constant places the record in the file when insereRegistros is used;
		// the code becomes the first field.
		return TipoRegistroEFDContribuicao.REGISTRO_M600;
	}

	/**
	 * Positions run from 2 to 13 without gaps, in the same order as the fields above; keep them
	 * matching when a field is added or moved.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 2)
	public BigDecimal getValorContribuicaoNaoCumulativa() {
		return valorContribuicaoNaoCumulativa;
	}

	public void setValorContribuicaoNaoCumulativa(final BigDecimal valorContribuicaoNaoCumulativa) {
		this.valorContribuicaoNaoCumulativa = valorContribuicaoNaoCumulativa;
	}

	/**
	 * Credits of the current period and of earlier periods are two separate fields, at positions 3
	 * and 4.
	 */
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

	/**
	 * Position 5 is set by the assessment like the rest; no value here is computed from the
	 * others.
	 */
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

	/**
	 * Position 8; an M605 names in numCampo the M600 field it details.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorContribuicaoNaoCumulativaRecPag() {
		return valorContribuicaoNaoCumulativaRecPag;
	}

	public void setValorContribuicaoNaoCumulativaRecPag(final BigDecimal valorContribuicaoNaoCumulativaRecPag) {
		this.valorContribuicaoNaoCumulativaRecPag = valorContribuicaoNaoCumulativaRecPag;
	}

	/**
	 * The cumulative block starts at position 9 and mirrors the non-cumulative one without its
	 * credit fields.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getValorContribuicaoCumulativa() {
		return valorContribuicaoCumulativa;
	}

	public void setValorContribuicaoCumulativa(final BigDecimal valorContribuicaoCumulativa) {
		this.valorContribuicaoCumulativa = valorContribuicaoCumulativa;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorRetidoFonteCumulativa() {
		return valorRetidoFonteCumulativa;
	}

	public void setValorRetidoFonteCumulativa(final BigDecimal valorRetidoFonteCumulativa) {
		this.valorRetidoFonteCumulativa = valorRetidoFonteCumulativa;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getOutrasDeducoesCumulativa() {
		return outrasDeducoesCumulativa;
	}

	public void setOutrasDeducoesCumulativa(final BigDecimal outrasDeducoesCumulativa) {
		this.outrasDeducoesCumulativa = outrasDeducoesCumulativa;
	}

	/**
	 * Position 12 holds the cumulative amount to pay.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorContribuicaoCumulativaRecPag() {
		return valorContribuicaoCumulativaRecPag;
	}

	public void setValorContribuicaoCumulativaRecPag(final BigDecimal valorContribuicaoCumulativaRecPag) {
		this.valorContribuicaoCumulativaRecPag = valorContribuicaoCumulativaRecPag;
	}

	/**
	 * The last field, at position 13, holds the total to pay of both regimes.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getValorTotalContribuicaoRecPag() {
		return valorTotalContribuicaoRecPag;
	}

	public void setValorTotalContribuicaoRecPag(final BigDecimal valorTotalContribuicaoRecPag) {
		this.valorTotalContribuicaoRecPag = valorTotalContribuicaoRecPag;
	}
}
