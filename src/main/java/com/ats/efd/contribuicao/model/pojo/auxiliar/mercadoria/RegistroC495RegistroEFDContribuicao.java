/*
 * Record C495 of the EFD Contribuições: COFINS of the fiscal printer sales consolidated by item,
 * CST and CFOP. Its parent record is the C490.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroCofinsAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Value holder for a C495 line, laid out field for field like C491 but for COFINS, with ten
 * annotated getters at positions 2 to 11. It implements RegistroCofinsAliquotaZero, and its
 * overridden getValorTotalMovimento reads the item total.
 */
public class RegistroC495RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroCofinsAliquotaZero {

	/**
	 * The fixed serial version keeps earlier serialized instances loadable. Altering it makes them
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -3278308188514032315L;

	private String codigoItem;
	/**
	 * The COFINS CST is a String sized 2, so codes with a leading zero such as "01" survive
	 * unchanged.
	 */
	private String cstCofins;
	/**
	 * The CFOP is held as an Integer of annotated size 4; a code like 5102 uses all four
	 * positions.
	 */
	private Integer cfop;
	private BigDecimal valorTotalItem;
	private BigDecimal valorBaseCalculoCofins;
	private BigDecimal aliquotaCofins;
	/**
	 * The quantity base is a Double, unlike the BigDecimal amounts, and is annotated with 3
	 * decimals, so 8.25 corresponds to 8.250.
	 */
	private Double quantidadeBaseCalculoCofins;
	private BigDecimal aliquotaCofinsQuantidade;
	private BigDecimal valorCofins;
	private String codigoContaContabil;
	private String naturezaReceita;
	private String classificacaoFiscal;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C495;
	}

	/**
	 * Reads valorTotalItem directly, so it and getValorTotalItem always return the same object,
	 * including null when no total was set.
	 */
	@Override
	public BigDecimal getValorTotalMovimento() {
		return valorTotalItem;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String codigoItem) {
		this.codigoItem = codigoItem;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 3)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 4)
	public Integer getCfop() {
		return cfop;
	}

	public void setCfop(final Integer cfop) {
		this.cfop = cfop;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorTotalItem() {
		return valorTotalItem;
	}

	public void setValorTotalItem(final BigDecimal valorTotalItem) {
		this.valorTotalItem = valorTotalItem;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorBaseCalculoCofins() {
		return valorBaseCalculoCofins;
	}

	public void setValorBaseCalculoCofins(final BigDecimal valorBaseCalculoCofins) {
		this.valorBaseCalculoCofins = valorBaseCalculoCofins;
	}

	/**
	 * The rate has 4 annotated decimals where money has 2, so 7.6 corresponds to 7.6000.
	 * valorCofins is not computed from base and rate anywhere in this class.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 7)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 8)
	public Double getQuantidadeBaseCalculoCofins() {
		return quantidadeBaseCalculoCofins;
	}

	public void setQuantidadeBaseCalculoCofins(final Double quantidadeBaseCalculoCofins) {
		this.quantidadeBaseCalculoCofins = quantidadeBaseCalculoCofins;
	}

	/**
	 * The per-quantity rate also carries 4 decimals. Like the other values, it is simply stored by
	 * its setter with no check against the quantity base.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 9)
	public BigDecimal getAliquotaCofinsQuantidade() {
		return aliquotaCofinsQuantidade;
	}

	public void setAliquotaCofinsQuantidade(final BigDecimal aliquotaCofinsQuantidade) {
		this.aliquotaCofinsQuantidade = aliquotaCofinsQuantidade;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * The account code uses tamanhoMaximo = 255 rather than a fixed size and takes the last
	 * annotated position, 11.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 11)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}

	public String getNaturezaReceita() {
		return naturezaReceita;
	}

	public void setNaturezaReceita(final String naturezaReceita) {
		this.naturezaReceita = naturezaReceita;
	}

	/**
	 * There is no annotation on this getter, so it has no position in the annotated layout.
	 */
	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(final String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}
}
