/*
 * Record C405 of the EFD Contribuições: a Z reduction of a fiscal printer. Its parent record
 * is the C400.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds one C405 line as plain fields with no validation. Each stays null until set.
 */
public class RegistroC405RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * A fixed serial id keeps serialized instances compatible across recompilation while it stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -2979189811732903511L;

	/**
	 * java.util.Date is mutable, and the getter returns this same object. A caller that changes
	 * the returned Date changes the record too.
	 */
	private Date dataMovimento;
	private Integer contadorReinicio;
	private Integer contadorReducaoZ;
	private Integer numeroCooFinal;
	private BigDecimal grandeTotalFinal;
	private BigDecimal valorVendaBruta;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C405;
	}

	/**
	 * The date declares a fixed width of eight characters.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 2)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(final Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	/**
	 * The counters declare maximum widths of 3, 6 and 9 characters. Even the largest nine-digit
	 * value, 999999999, fits in an Integer, whose limit is 2147483647.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 3)
	public Integer getContadorReinicio() {
		return contadorReinicio;
	}

	public void setContadorReinicio(final Integer contadorReinicio) {
		this.contadorReinicio = contadorReinicio;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 4)
	public Integer getContadorReducaoZ() {
		return contadorReducaoZ;
	}

	public void setContadorReducaoZ(final Integer contadorReducaoZ) {
		this.contadorReducaoZ = contadorReducaoZ;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 5)
	public Integer getNumeroCooFinal() {
		return numeroCooFinal;
	}

	public void setNumeroCooFinal(final Integer numeroCooFinal) {
		this.numeroCooFinal = numeroCooFinal;
	}

	/**
	 * The grand total and gross sales are amounts with two declared decimals, held as BigDecimal
	 * so they stay exact.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getGrandeTotalFinal() {
		return grandeTotalFinal;
	}

	public void setGrandeTotalFinal(final BigDecimal grandeTotalFinal) {
		this.grandeTotalFinal = grandeTotalFinal;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorVendaBruta() {
		return valorVendaBruta;
	}

	public void setValorVendaBruta(final BigDecimal valorVendaBruta) {
		this.valorVendaBruta = valorVendaBruta;
	}
}
