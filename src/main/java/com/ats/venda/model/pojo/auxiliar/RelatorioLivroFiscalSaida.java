/*
 * One line of the outgoing fiscal book: the document, its CFOP and the ICMS figures that the book
 * totals per CFOP.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Extends PersistentImpl instead of implementing Serializable directly, so it carries whatever
 * that base class defines. The fields here only hold values and compute nothing.
 */
public class RelatorioLivroFiscalSaida extends PersistentImpl {

	private static final long serialVersionUID = 946022185284292506L;

	/**
	 * The setter keeps the caller's Date object itself, so changing that Date later changes this
	 * line.
	 */
	private Date dataDocumento;
	private String especie;
	private String serie;
	/**
	 * Series and number are text, so leading zeros are kept and ordering by them is alphabetical:
	 * "10" sorts before "9".
	 */
	private String numero;
	private String ufDestino;
	private String fiscal;
	/**
	 * Money fields are BigDecimal, the same type as the totals in RelatorioLivroFiscalTotal, so
	 * they pass to its add methods unchanged. A null here is then skipped there rather than
	 * counted as zero.
	 */
	private BigDecimal valorContabil;
	private BigDecimal baseCalculo;
	/**
	 * The rate is per line and has no counterpart in RelatorioLivroFiscalTotal, which holds only
	 * sums.
	 */
	private BigDecimal aliquotaIcm;
	private BigDecimal valorIcm;
	/**
	 * Exempt and other amounts sit beside valorIcm. Nothing here checks that they and baseCalculo
	 * add up to valorContabil.
	 */
	private BigDecimal valorIcmIsentas;
	private BigDecimal valorIcmOutras;
	private String observacao;

	public Date getDataDocumento() {
		return dataDocumento;
	}

	public void setDataDocumento(Date dataDocumento) {
		this.dataDocumento = dataDocumento;
	}

	public String getEspecie() {
		return especie;
	}

	public void setEspecie(String especie) {
		this.especie = especie;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getUfDestino() {
		return ufDestino;
	}

	public void setUfDestino(String ufDestino) {
		this.ufDestino = ufDestino;
	}

	public String getFiscal() {
		return fiscal;
	}

	public void setFiscal(String fiscal) {
		this.fiscal = fiscal;
	}

	public BigDecimal getValorContabil() {
		return valorContabil;
	}

	public void setValorContabil(BigDecimal valorContabil) {
		this.valorContabil = valorContabil;
	}

	public BigDecimal getBaseCalculo() {
		return baseCalculo;
	}

	public void setBaseCalculo(BigDecimal baseCalculo) {
		this.baseCalculo = baseCalculo;
	}

	public BigDecimal getAliquotaIcm() {
		return aliquotaIcm;
	}

	public void setAliquotaIcm(BigDecimal aliquotaIcm) {
		this.aliquotaIcm = aliquotaIcm;
	}

	public BigDecimal getValorIcm() {
		return valorIcm;
	}

	public void setValorIcm(BigDecimal valorIcm) {
		this.valorIcm = valorIcm;
	}

	public BigDecimal getValorIcmIsentas() {
		return valorIcmIsentas;
	}

	public void setValorIcmIsentas(BigDecimal valorIcmIsentas) {
		this.valorIcmIsentas = valorIcmIsentas;
	}

	public BigDecimal getValorIcmOutras() {
		return valorIcmOutras;
	}

	public void setValorIcmOutras(BigDecimal valorIcmOutras) {
		this.valorIcmOutras = valorIcmOutras;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
}
