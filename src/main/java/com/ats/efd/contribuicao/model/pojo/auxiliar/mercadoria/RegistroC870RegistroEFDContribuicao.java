/*
 * Record C870 of the EFD Contribuições: an item of the electronic fiscal coupons (CF-e SAT) of an
 * equipment (C860), with its PIS and COFINS.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Value holder for a C870 line with thirteen annotated getters at positions 2 to 14: the item,
 * CFOP, value and discount first, then a PIS block at 6 to 9, then a COFINS block at 10 to 13, and
 * finally the account code. PIS and COFINS share one line here instead of separate records.
 */
public class RegistroC870RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * The fixed serial version keeps old serialized instances compatible; replacing it makes them
	 * unreadable.
	 */
	private static final long serialVersionUID = -2012962036562635578L;

	private String codigoItem;
	/**
	 * The CFOP is an Integer of annotated size 4, so a code like 5405 fills its width.
	 */
	private Integer cfop;
	private BigDecimal valorItem;
	/**
	 * The discount is stored beside valorItem, not subtracted from it. No method here yields a net
	 * value, so 100.00 with a 10.00 discount stays as two fields.
	 */
	private BigDecimal valorDesconto;
	/**
	 * The PIS CST is a String sized 2 so codes like "01" keep their leading zero; cstCofins
	 * follows the same rule.
	 */
	private String cstPis;
	private BigDecimal valorBasePis;
	/**
	 * Rates carry 4 annotated decimals against 2 for amounts, so 1.65 corresponds to 1.6500.
	 * valorPis is stored as given and is not derived from valorBasePis and aliquotaPis.
	 */
	private BigDecimal aliquotaPis;
	private BigDecimal valorPis;
	/**
	 * The COFINS block mirrors the PIS block field for field; positions 10 to 13 match 6 to 9
	 * shifted by four.
	 */
	private String cstCofins;
	private BigDecimal valorBaseCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal valorCofins;
	/**
	 * The account code is the only field sized by tamanhoMaximo = 255, and it takes the last
	 * position, 14.
	 */
	private String codigoCTA;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C870;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String codigoItem) {
		this.codigoItem = codigoItem;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 3)
	public Integer getCfop() {
		return cfop;
	}

	public void setCfop(final Integer cfop) {
		this.cfop = cfop;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorItem() {
		return valorItem;
	}

	public void setValorItem(final BigDecimal valorItem) {
		this.valorItem = valorItem;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final BigDecimal valorBasePis) {
		this.valorBasePis = valorBasePis;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 8)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 10)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final BigDecimal valorBaseCofins) {
		this.valorBaseCofins = valorBaseCofins;
	}

	/**
	 * The COFINS rate also has 4 decimals, so 7.6 corresponds to 7.6000, with no calculation tying
	 * it to valorCofins.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 12)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 14)
	public String getCodigoCTA() {
		return codigoCTA;
	}

	public void setCodigoCTA(final String codigoCTA) {
		this.codigoCTA = codigoCTA;
	}
}
