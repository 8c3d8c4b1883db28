/*
 * Record M610 of the EFD Contribuições: the COFINS of the period by contribution code and rate.
 * The classification is carried for the revenue codes of M605 and is not a field of the file.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Holds one M610 line as plain mutable state. Every field starts as null, each getter returns
 * exactly what its setter last stored, and no setter checks, rounds or converts its argument.
 */
public class RegistroM610RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * Changing this number stops instances serialized under the old number from being read back;
	 * Java's deserialization rejects them with an InvalidClassException.
	 */
	private static final long serialVersionUID = -2999628365564206923L;

	private String codigoContribuicaoSocial;
	private BigDecimal valorReceitaBruta;
	private BigDecimal valorBaseCalculo;
	private BigDecimal aliqCofinsPerc;
	/**
	 * This is a boxed Double, unlike the BigDecimal money and rate fields around it. The quantity
	 * is therefore held as binary floating point and can be null.
	 */
	private Double quantidadeBaseCalculoCofins;
	private BigDecimal aliqCofins;
	private BigDecimal valorContribuicao;
	private BigDecimal valorTotalAcrescimo;
	private BigDecimal valorTotalReducao;
	private BigDecimal valorContribuicaoADiferir;
	private BigDecimal valorContribuicaoDiferidaAnterior;
	private BigDecimal valorTotalContribuicao;
	private String classificacaoFiscal;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// Binds this class to the M610 constant of the record-type enum. A class copied from this
		// one for another record has to return its own constant here.
		return TipoRegistroEFDContribuicao.REGISTRO_M610;
	}

	/**
	 * The annotated getters in this class take positions 2 through 13, one each, in field order,
	 * with no gaps or repeats. The contribution code declares a maximum of two characters rather
	 * than a fixed size.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 2, posicaoInicial = 2)
	public String getCodigoContribuicaoSocial() {
		return codigoContribuicaoSocial;
	}

	public void setCodigoContribuicaoSocial(final String codigoContribuicaoSocial) {
		this.codigoContribuicaoSocial = codigoContribuicaoSocial;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorReceitaBruta() {
		return valorReceitaBruta;
	}

	public void setValorReceitaBruta(final BigDecimal valorReceitaBruta) {
		this.valorReceitaBruta = valorReceitaBruta;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorBaseCalculo() {
		return valorBaseCalculo;
	}

	public void setValorBaseCalculo(final BigDecimal valorBaseCalculo) {
		this.valorBaseCalculo = valorBaseCalculo;
	}

	/**
	 * This is the only rate or value here that declares a maximum size, eight, together with its
	 * four decimals. The second rate, at position 7, declares the four decimals alone.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 8, decimais = 4, posicaoInicial = 5)
	public BigDecimal getAliqCofinsPerc() {
		return aliqCofinsPerc;
	}

	public void setAliqCofinsPerc(final BigDecimal aliqCofinsPerc) {
		this.aliqCofinsPerc = aliqCofinsPerc;
	}

	/**
	 * The quantity base declares three decimals. The rates in this class declare four and the
	 * money values two.
	 */
	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 6)
	public Double getQuantidadeBaseCalculoCofins() {
		return quantidadeBaseCalculoCofins;
	}

	public void setQuantidadeBaseCalculoCofins(final Double quantidadeBaseCalculoCofins) {
		this.quantidadeBaseCalculoCofins = quantidadeBaseCalculoCofins;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 7)
	public BigDecimal getAliqCofins() {
		return aliqCofins;
	}

	public void setAliqCofins(final BigDecimal aliqCofins) {
		this.aliqCofins = aliqCofins;
	}

	/**
	 * Positions 8 to 13 are all two-decimal BigDecimals. They are stored independently, and
	 * nothing in this class derives the total at 13 from the contribution, additions, reductions
	 * or deferrals.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorContribuicao() {
		return valorContribuicao;
	}

	public void setValorContribuicao(final BigDecimal valorContribuicao) {
		this.valorContribuicao = valorContribuicao;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getValorTotalAcrescimo() {
		return valorTotalAcrescimo;
	}

	public void setValorTotalAcrescimo(final BigDecimal valorTotalAcrescimo) {
		this.valorTotalAcrescimo = valorTotalAcrescimo;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorTotalReducao() {
		return valorTotalReducao;
	}

	public void setValorTotalReducao(final BigDecimal valorTotalReducao) {
		this.valorTotalReducao = valorTotalReducao;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getValorContribuicaoADiferir() {
		return valorContribuicaoADiferir;
	}

	public void setValorContribuicaoADiferir(final BigDecimal valorContribuicaoADiferir) {
		this.valorContribuicaoADiferir = valorContribuicaoADiferir;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorContribuicaoDiferidaAnterior() {
		return valorContribuicaoDiferidaAnterior;
	}

	public void setValorContribuicaoDiferidaAnterior(final BigDecimal valorContribuicaoDiferidaAnterior) {
		this.valorContribuicaoDiferidaAnterior = valorContribuicaoDiferidaAnterior;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getValorTotalContribuicao() {
		return valorTotalContribuicao;
	}

	public void setValorTotalContribuicao(final BigDecimal valorTotalContribuicao) {
		this.valorTotalContribuicao = valorTotalContribuicao;
	}

	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(final String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}
}
