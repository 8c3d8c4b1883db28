/*
 * Record C485 of the EFD Contribuições: COFINS of the items sold on a Z reduction. Its parent
 * record is the C405.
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
public class RegistroC485RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroCofinsAliquotaZero {

	/**
	 * A fixed serial id keeps serialized instances compatible across recompilation while it stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -2367875456809724319L;

	private String cstCofins;
	private BigDecimal valorTotalItem;
	private BigDecimal valorBaseCalculoCofins;
	private BigDecimal aliquotaCofins;
	private Double quantidadeBaseCalculoCofins;
	private BigDecimal aliquotaCofinsQuantidade;
	private BigDecimal valorCofins;
	private String codigoItem;
	private String codigoContaContabil;
	private String naturezaReceita;
	private String classificacaoFiscal;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C485;
	}

	/**
	 * Returns the same field as getValorTotalItem, so both getters always yield the same object.
	 * setValorTotalItem is the only way to change it.
	 */
	@Override
	public BigDecimal getValorTotalMovimento() {
		return valorTotalItem;
	}

	/**
	 * The CST is a two-character String, so a code like "06" keeps its leading zero, which an
	 * Integer would drop.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

	/**
	 * The item total sits at position 3. The item code follows the COFINS amount at position 9, an
	 * order that differs from C385, where the item code is at 3.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorTotalItem() {
		return valorTotalItem;
	}

	public void setValorTotalItem(final BigDecimal valorTotalItem) {
		this.valorTotalItem = valorTotalItem;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorBaseCalculoCofins() {
		return valorBaseCalculoCofins;
	}

	public void setValorBaseCalculoCofins(final BigDecimal valorBaseCalculoCofins) {
		this.valorBaseCalculoCofins = valorBaseCalculoCofins;
	}

	/**
	 * The rate declares four decimal places, for example 3.0000, while the amounts declare two.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 5)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	/**
	 * The quantity base is a Double with three declared decimals, so a value like 0.1 is not
	 * stored exactly.
	 */
	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 6)
	public Double getQuantidadeBaseCalculoCofins() {
		return quantidadeBaseCalculoCofins;
	}

	public void setQuantidadeBaseCalculoCofins(final Double quantidadeBaseCalculoCofins) {
		this.quantidadeBaseCalculoCofins = quantidadeBaseCalculoCofins;
	}

	/**
	 * The per-quantity rate pairs with the quantity base, and the percentage rate pairs with the
	 * value base. This class does not check which pair is filled.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 7)
	public BigDecimal getAliquotaCofinsQuantidade() {
		return aliquotaCofinsQuantidade;
	}

	public void setAliquotaCofinsQuantidade(final BigDecimal aliquotaCofinsQuantidade) {
		this.aliquotaCofinsQuantidade = aliquotaCofinsQuantidade;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * The item code may be up to 60 characters, at position 9.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 9)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String codigoItem) {
		this.codigoItem = codigoItem;
	}

	/**
	 * The account code declares a variable width of up to 255 characters, at position 10, the last
	 * mapped field.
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
