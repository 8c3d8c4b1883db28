/*
 * Record F550 of the EFD Contribuições: revenues of a company on presumed profit kept on the
 * consolidated accrual basis, by CST, model and CFOP.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Holds one F550 line as mutable state. Unlike F100, it implements neither zero-rate interface and
 * has no participant, item or date: only values keyed by CST, document model and CFOP.
 */
public class RegistroF550RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * Changing this number stops instances serialized under the old number from being read back.
	 */
	private static final long serialVersionUID = 388424101954866500L;

	private BigDecimal valorReceita;
	private String cstPis;
	private BigDecimal valorDescontoPis;
	private BigDecimal valorBasePis;
	private BigDecimal aliquotaPis;
	private BigDecimal valorPis;
	private String cstCofins;
	private BigDecimal valorDescontoCofins;
	private BigDecimal valorBaseCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal valorCofins;
	private String modelo;
	/**
	 * The CFOP is a boxed Integer, so an unset CFOP stays null. C170 keeps its CFOP as a primitive
	 * int, which defaults to 0.
	 */
	private Integer cfop;
	private String codigoContaContabil;
	private String informacaoComplementar;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_F550;
	}

	/**
	 * The annotated getters run from position 2 to 16 with no gaps. The revenue comes first, ahead
	 * of both CSTs.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 2)
	public BigDecimal getValorReceita() {
		return valorReceita;
	}

	public void setValorReceita(final BigDecimal valorReceita) {
		this.valorReceita = valorReceita;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 3)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	/**
	 * Each contribution follows the order CST, discount, base, rate, value: PIS at positions 3 to
	 * 7 and COFINS at 8 to 12. Nothing here computes a base from the revenue less the discount;
	 * each is stored as given.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorDescontoPis() {
		return valorDescontoPis;
	}

	public void setValorDescontoPis(final BigDecimal valorDescontoPis) {
		this.valorDescontoPis = valorDescontoPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final BigDecimal valorBasePis) {
		this.valorBasePis = valorBasePis;
	}

	/**
	 * The rates declare four decimals, while the discount, base and value fields declare two.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 6)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 8)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getValorDescontoCofins() {
		return valorDescontoCofins;
	}

	public void setValorDescontoCofins(final BigDecimal valorDescontoCofins) {
		this.valorDescontoCofins = valorDescontoCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final BigDecimal valorBaseCofins) {
		this.valorBaseCofins = valorBaseCofins;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 11)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * The model is a two-character String, so a code with a leading zero keeps it.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 13)
	public String getModelo() {
		return modelo;
	}

	public void setModelo(final String modelo) {
		this.modelo = modelo;
	}

	/**
	 * Four positions are fixed for an Integer. An Integer drops leading zeros, so the stored
	 * number carries none.
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 14)
	public Integer getCfop() {
		return cfop;
	}

	public void setCfop(final Integer cfop) {
		this.cfop = cfop;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 15)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}

	/**
	 * No size is declared, so the complementary text has no stated upper bound, unlike the account
	 * code at position 15.
	 */
	@CampoArquivoFiscal(posicaoInicial = 16)
	public String getInformacaoComplementar() {
		return informacaoComplementar;
	}

	public void setInformacaoComplementar(final String informacaoComplementar) {
		this.informacaoComplementar = informacaoComplementar;
	}
}
