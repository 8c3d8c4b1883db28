/*
 * Holds one M210 record as a serializable bean tagged REGISTRO_M210. Twelve annotated getters
 * cover positions 2 to 13, mixing a two-character code, monetary amounts at two decimals, rates at
 * four decimals and a quantity at three. Values pass straight through the setters; the
 * contribution, adjustments, deferrals and final total are all supplied by the caller rather than
 * worked out from the base and rate here. One extra classification field is carried along without
 * any annotation.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

public class RegistroM210RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -4065080166679505177L;
	
	/**
	 * Declared with at most 2 characters at position 2, the only String field in this record with
	 * a declared size.
	 */
	private String codigoContribuicaoSocial;
	private BigDecimal valorReceitaBruta;
	private BigDecimal valorBaseCalculo;
	/**
	 * The only rate with a declared maximum size, 8, alongside 4 decimal places; aliqPis at
	 * position 7 declares the 4 decimals but no size.
	 */
	private BigDecimal aliqPisPasepPerc;
	/**
	 * Kept as a Double rather than a BigDecimal, unlike every other numeric field here, and
	 * annotated with 3 decimal places; binary floating point holds values such as 0.1 only
	 * approximately.
	 */
	private Double quantidadeBaseCalculoPis;
	private BigDecimal aliqPis;
	/**
	 * The contribution, both adjustment totals, the deferral amounts and the final total at
	 * position 13 are independent fields; setting the base or the rates never updates them.
	 */
	private BigDecimal valorContribuicao;
	private BigDecimal valorTotalAcrescimo;
	private BigDecimal valorTotalReducao;
	private BigDecimal valorContribuicaoADiferir;
	private BigDecimal valorContribuicaoDiferidaAnterior;
	private BigDecimal valorTotalContribuicao;
	private String classificacaoFiscal;
	
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_M210;
	}
	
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
	@CampoArquivoFiscal(tamanhoMaximo = 8, decimais = 4, posicaoInicial = 5)
	public BigDecimal getAliqPisPasepPerc() {
		return aliqPisPasepPerc;
	}
	public void setAliqPisPasepPerc(final BigDecimal aliqPisPasepPerc) {
		this.aliqPisPasepPerc = aliqPisPasepPerc;
	}
	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 6)
	public Double getQuantidadeBaseCalculoPis() {
		return quantidadeBaseCalculoPis;
	}
	public void setQuantidadeBaseCalculoPis(final Double quantidadeBaseCalculoPis) {
		this.quantidadeBaseCalculoPis = quantidadeBaseCalculoPis;
	}
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 7)
	public BigDecimal getAliqPis() {
		return aliqPis;
	}
	public void setAliqPis(final BigDecimal aliqPis) {
		this.aliqPis = aliqPis;
	}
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
	/**
	 * Unlike the other getters, this one has no CampoArquivoFiscal annotation, so it is given no
	 * position among the record's fields 2 to 13.
	 */
	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}
	public void setClassificacaoFiscal(final String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}
	
	
}
