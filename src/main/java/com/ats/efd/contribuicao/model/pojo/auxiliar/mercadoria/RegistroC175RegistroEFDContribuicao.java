/*
 * Record C175 of the EFD Contribuições: the analytic summary of a consumer electronic note
 * (NFC-e) by CFOP and CST, with its PIS and COFINS. The assessment uses it only when the
 * document has no C170 items.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Holds one C175 line as plain mutable fields with no validation. Any field stays null until its
 * setter runs, so callers must check for null before doing arithmetic on the amounts.
 */
public class RegistroC175RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * A fixed serial id keeps instances serialized before a change readable after recompilation,
	 * as long as the number itself is left as it is.
	 */
	private static final long serialVersionUID = -2351162951007649366L;

	/**
	 * CFOP is held as an Integer, so the value is numeric and any leading zero in the text would
	 * be lost.
	 */
	private Integer cfop;
	private BigDecimal valorMovimento;
	private BigDecimal valorDesconto;
	private String cstPis;
	private BigDecimal valorBaseCalculoPis;
	private BigDecimal aliquotaPis;
	/**
	 * Quantities use Double while amounts and rates use BigDecimal. A quantity such as 1.005 is
	 * therefore stored as the nearest binary double, not exactly.
	 */
	private Double quantidadeBaseCalculoPis;
	private BigDecimal aliquotaPisQuantidade;
	private BigDecimal valorPis;
	private String cstCofins;
	private BigDecimal valorBaseCalculoCOFINS;
	private BigDecimal aliquotaCofins;
	private Double quantidadeBaseCalculoCOFINS;
	private BigDecimal aliquotaCofinsQuantidade;
	private BigDecimal valorCofins;
	private String codigoContaContabil;
	private String informacaoComplementar;
	private String naturezaReceita;
	private String classificacaoFiscal;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C175;
	}

	/**
	 * posicaoInicial numbers the fields of the line consecutively from 2 to 18 on these getters,
	 * with no gaps. A new field needs its own free position. tamanho 4 declares a fixed width of
	 * four characters, which a CFOP such as 5102 fills exactly.
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 2)
	public Integer getCfop() {
		return cfop;
	}

	public void setCfop(final Integer cfop) {
		this.cfop = cfop;
	}

	/**
	 * decimais 2 declares two decimal places for amounts. Rates below declare 4 and quantities
	 * declare 3, so each kind of value has its own scale.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorMovimento() {
		return valorMovimento;
	}

	public void setValorMovimento(final BigDecimal valorMovimento) {
		this.valorMovimento = valorMovimento;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	/**
	 * The CST is a String of fixed width 2, so a code like "01" keeps its leading zero, which an
	 * Integer would drop.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorBaseCalculoPis() {
		return valorBaseCalculoPis;
	}

	public void setValorBaseCalculoPis(final BigDecimal valorBaseCalculoPis) {
		this.valorBaseCalculoPis = valorBaseCalculoPis;
	}

	/**
	 * The rate carries four decimal places, for example 1.6500, against two for the amounts.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 7)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	/**
	 * The PIS quantity base and its per-quantity rate pair with the percentage base and rate
	 * above. Each pair is its own field set, and nothing here links or checks the two.
	 */
	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 8)
	public Double getQuantidadeBaseCalculoPis() {
		return quantidadeBaseCalculoPis;
	}

	public void setQuantidadeBaseCalculoPis(final Double quantidadeBaseCalculoPis) {
		this.quantidadeBaseCalculoPis = quantidadeBaseCalculoPis;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 9)
	public BigDecimal getAliquotaPisQuantidade() {
		return aliquotaPisQuantidade;
	}

	public void setAliquotaPisQuantidade(final BigDecimal aliquotaPisQuantidade) {
		this.aliquotaPisQuantidade = aliquotaPisQuantidade;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 11)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

	/**
	 * The COFINS fields mirror the PIS fields at positions 6 to 10, shifted by six, for example
	 * base at 12 and rate at 13.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorBaseCalculoCOFINS() {
		return valorBaseCalculoCOFINS;
	}

	public void setValorBaseCalculoCOFINS(final BigDecimal valorBaseCalculoCOFINS) {
		this.valorBaseCalculoCOFINS = valorBaseCalculoCOFINS;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 13)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 14)
	public Double getQuantidadeBaseCalculoCOFINS() {
		return quantidadeBaseCalculoCOFINS;
	}

	public void setQuantidadeBaseCalculoCOFINS(final Double quantidadeBaseCalculoCOFINS) {
		this.quantidadeBaseCalculoCOFINS = quantidadeBaseCalculoCOFINS;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 15)
	public BigDecimal getAliquotaCofinsQuantidade() {
		return aliquotaCofinsQuantidade;
	}

	public void setAliquotaCofinsQuantidade(final BigDecimal aliquotaCofinsQuantidade) {
		this.aliquotaCofinsQuantidade = aliquotaCofinsQuantidade;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * tamanhoMaximo declares a variable width of up to 255 characters, unlike the fixed tamanho
	 * used for CFOP and CST.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 17)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}

	/**
	 * This field declares only its position, with no width or decimals, so the annotation sets no
	 * length limit for it.
	 */
	@CampoArquivoFiscal(posicaoInicial = 18)
	public String getInformacaoComplementar() {
		return informacaoComplementar;
	}

	public void setInformacaoComplementar(final String informacaoComplementar) {
		this.informacaoComplementar = informacaoComplementar;
	}

	public String getNaturezaReceita() {
		return naturezaReceita;
	}

	public void setNaturezaReceita(final String naturezaReceita) {
		this.naturezaReceita = naturezaReceita;
	}

	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(final String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}
}
