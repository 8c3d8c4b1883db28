/*
 * Record C491 of the EFD Contribuições: PIS of the fiscal printer sales consolidated by item,
 * CST and CFOP. Its parent record is the C490.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroPisAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Value holder for a C491 line with ten annotated getters at positions 2 to 11. It also implements
 * RegistroPisAliquotaZero, and its overridden getValorTotalMovimento answers from the item total.
 */
public class RegistroC491RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroPisAliquotaZero {

	/**
	 * The serial version is fixed so serialized instances stay readable after compatible edits.
	 * Changing it makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1770057699253392725L;

	private String codigoItem;
	/**
	 * The CST is kept as a String of annotated size 2, so a code such as "01" keeps its leading
	 * zero, which an Integer would drop.
	 */
	private String cstPis;
	/**
	 * The CFOP is an Integer with annotated size 4, so a four-digit code such as 5102 fills the
	 * field exactly.
	 */
	private Integer cfop;
	private BigDecimal valorTotalItem;
	private BigDecimal valorBaseCalculoPis;
	private BigDecimal aliquotaPis;
	/**
	 * The quantity is a Double, while the amounts are BigDecimal. Its getter asks for 3 decimals,
	 * so 12.5 corresponds to 12.500 at that scale.
	 */
	private Double quantidadeBaseCalculoPis;
	private BigDecimal aliquotaPisQuantidade;
	private BigDecimal valorPis;
	private String codigoContaContabil;
	private String naturezaReceita;
	private String classificacaoFiscal;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C491;
	}

	/**
	 * Returns the same field as getValorTotalItem, so setting valorTotalItem changes both results.
	 * A null total gives null here too.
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
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 4)
	public Integer getCfop() {
		return cfop;
	}

	public void setCfop(final Integer cfop) {
		this.cfop = cfop;
	}

	/**
	 * Amounts carry 2 annotated decimals, so a total of 150 corresponds to 150.00 at that scale.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorTotalItem() {
		return valorTotalItem;
	}

	public void setValorTotalItem(final BigDecimal valorTotalItem) {
		this.valorTotalItem = valorTotalItem;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorBaseCalculoPis() {
		return valorBaseCalculoPis;
	}

	public void setValorBaseCalculoPis(final BigDecimal valorBaseCalculoPis) {
		this.valorBaseCalculoPis = valorBaseCalculoPis;
	}

	/**
	 * Rates carry 4 annotated decimals against 2 for amounts, so a rate of 1.65 corresponds to
	 * 1.6500. No method in this class derives valorPis from base and rate; each value is set on
	 * its own.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 7)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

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

	/**
	 * The account code is the only field here sized by tamanhoMaximo = 255 instead of tamanho or
	 * decimais. It closes the annotated run at position 11.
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

	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(final String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}
}
