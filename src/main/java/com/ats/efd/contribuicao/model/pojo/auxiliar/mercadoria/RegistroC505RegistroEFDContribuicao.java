/*
 * Record C505 of the EFD Contribuições: COFINS credit of an electricity, water, gas or
 * communication bill (C500).
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Value holder for a C505 line that mirrors C501 for COFINS, with seven annotated getters at
 * positions 2 to 8. It carries no interface beyond its superclass.
 */
public class RegistroC505RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * The serial version is pinned so earlier serialized objects still deserialize. A new value
	 * would reject them.
	 */
	private static final long serialVersionUID = -3414702519683495762L;

	/**
	 * Kept as a String of size 2 so a CST such as "01" is not reduced to 1.
	 */
	private String cstCofins;
	private BigDecimal valorItem;
	/**
	 * The nature of the credit base is likewise a two-character String, which preserves any
	 * leading zero.
	 */
	private String naturezaBaseCredito;
	private BigDecimal valorBaseCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal valorCofins;
	private String codigoContaContabil;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C505;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorItem() {
		return valorItem;
	}

	public void setValorItem(final BigDecimal valorItem) {
		this.valorItem = valorItem;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 4)
	public String getNaturezaBaseCredito() {
		return naturezaBaseCredito;
	}

	public void setNaturezaBaseCredito(final String naturezaBaseCredito) {
		this.naturezaBaseCredito = naturezaBaseCredito;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final BigDecimal valorBaseCofins) {
		this.valorBaseCofins = valorBaseCofins;
	}

	/**
	 * The rate uses 4 annotated decimals, so 7.6 corresponds to 7.6000. The base, rate and
	 * valorCofins are each set separately, and no method checks that they agree.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 6)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * The account code is annotated with tamanhoMaximo = 255, not a fixed size, and ends the
	 * layout at position 8.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 8)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}
}
