/*
 * Record C385 of the EFD Contribuições: COFINS of the consumer sales notes (C380), per item.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroCofinsAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Implementing RegistroCofinsAliquotaZero exposes this record's item total through
 * getValorTotalMovimento to code that only knows the interface.
 */
public class RegistroC385RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroCofinsAliquotaZero {

	/**
	 * A fixed serial id keeps serialized instances compatible across recompilation while it stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1498388652619610871L;

	private String cstCofins;
	private String codigoItem;
	private BigDecimal valorTotalItens;
	private BigDecimal valorBaseCofins;
	private BigDecimal aliquotaCofins;
	private Double quantidadeBaseCofins;
	private BigDecimal aliquotaCofinsQuantidade;
	private BigDecimal valorCofins;
	private String codigoContaContabil;
	private String naturezaReceita;
	private String classificacaoFiscal;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C385;
	}

	/**
	 * Backed by the same field as getValorTotalItens, so the two getters always return the same
	 * object. Setting the item total changes both.
	 */
	@Override
	public BigDecimal getValorTotalMovimento() {
		return valorTotalItens;
	}

	/**
	 * The CST is a two-character String, so a code like "01" keeps its leading zero where an
	 * Integer would not.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

	/**
	 * The item code comes at position 3, right after the CST, with at most 60 characters.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 3)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String codigoItem) {
		this.codigoItem = codigoItem;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorTotalItens() {
		return valorTotalItens;
	}

	public void setValorTotalItens(final BigDecimal valorTotalItens) {
		this.valorTotalItens = valorTotalItens;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final BigDecimal valorBaseCofins) {
		this.valorBaseCofins = valorBaseCofins;
	}

	/**
	 * The rate declares four decimal places, for example 3.0000, against two for the amounts.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 6)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	/**
	 * The quantity base is a Double with three declared decimals, so 0.1 is held as the nearest
	 * binary double, not exactly.
	 */
	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 7)
	public Double getQuantidadeBaseCofins() {
		return quantidadeBaseCofins;
	}

	public void setQuantidadeBaseCofins(final Double quantidadeBaseCofins) {
		this.quantidadeBaseCofins = quantidadeBaseCofins;
	}

	/**
	 * The per-quantity rate pairs with the quantity base, just as the percentage rate pairs with
	 * the value base. Nothing in this class checks which pair is filled.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 8)
	public BigDecimal getAliquotaCofinsQuantidade() {
		return aliquotaCofinsQuantidade;
	}

	public void setAliquotaCofinsQuantidade(final BigDecimal aliquotaCofinsQuantidade) {
		this.aliquotaCofinsQuantidade = aliquotaCofinsQuantidade;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * The account code declares a variable width of up to 255 characters.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 10)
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
