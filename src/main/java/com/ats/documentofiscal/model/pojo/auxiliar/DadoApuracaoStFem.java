/*
 * Values of the incoming items of one NCM of a note used in the calculation of the ICMS ST and FEM to be
 * paid: the note, its supplier and the NCM, product, IPI and freight values, MVA and rates, and the
 * bases and values derived from them.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holds values only. No method here computes valorSoma, the ST base, the ICMS values, the FEM
 * value or valorRecolher: each is stored exactly as given, so the code that fills a row must keep
 * them consistent with the inputs it read.
 */
public class DadoApuracaoStFem implements Serializable {

	private static final long serialVersionUID = -250445378747162863L;

	/**
	 * The NCM is a String, so leading zeros and any formatting survive, unlike the Integer code of
	 * TabelaIBPT.
	 */
	private String codigoNcm;
	/**
	 * Number and series are Strings and are shown as given.
	 */
	private String numeroNota;
	private String serieNota;
	/**
	 * The supplier's code and name are copied values rather than an entity, so a row can be shown
	 * without a session.
	 */
	private String codigoFornecedor;
	private String nomeFornecedor;
	/**
	 * No rate or percentage here has a fixed scale or unit. Whether it holds a percentage or a
	 * fraction depends on the code that sets it, and callers must use the same convention.
	 */
	private BigDecimal aliquotaIcmsEntrada;
	/**
	 * Every value starts as null. An input that is not set makes any later BigDecimal arithmetic
	 * on it throw NullPointerException.
	 */
	private BigDecimal valorProduto;
	private BigDecimal valorIPI;
	private BigDecimal valorFrete;
	private BigDecimal valorSoma;
	/**
	 * The MVA percentage sits with the inputs, before the base and the values the existing comment
	 * calls derived.
	 */
	private BigDecimal percMVA;
	private BigDecimal valorBaseST;
	private BigDecimal aliquotaIcmsSaida;
	private BigDecimal valorIcmsTotal;
	private BigDecimal valorCreditoICMS;
	private BigDecimal valorIcmsST;
	private BigDecimal aliquotaFemST;
	private BigDecimal valorFemST;
	/**
	 * The last value of the row. It is read as the amount to be paid and, like the others, is only
	 * stored here.
	 */
	private BigDecimal valorRecolher;

	public String getCodigoNcm() {
		return codigoNcm;
	}

	public void setCodigoNcm(String codigoNcm) {
		this.codigoNcm = codigoNcm;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public String getSerieNota() {
		return serieNota;
	}

	public void setSerieNota(String serieNota) {
		this.serieNota = serieNota;
	}

	public String getCodigoFornecedor() {
		return codigoFornecedor;
	}

	public void setCodigoFornecedor(String codigoFornecedor) {
		this.codigoFornecedor = codigoFornecedor;
	}

	public String getNomeFornecedor() {
		return nomeFornecedor;
	}

	public void setNomeFornecedor(String nomeFornecedor) {
		this.nomeFornecedor = nomeFornecedor;
	}

	public BigDecimal getAliquotaIcmsEntrada() {
		return aliquotaIcmsEntrada;
	}

	public void setAliquotaIcmsEntrada(BigDecimal aliquotaIcmsEntrada) {
		this.aliquotaIcmsEntrada = aliquotaIcmsEntrada;
	}

	public BigDecimal getValorProduto() {
		return valorProduto;
	}

	public void setValorProduto(BigDecimal valorProduto) {
		this.valorProduto = valorProduto;
	}

	public BigDecimal getValorIPI() {
		return valorIPI;
	}

	public void setValorIPI(BigDecimal valorIPI) {
		this.valorIPI = valorIPI;
	}

	public BigDecimal getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(BigDecimal valorFrete) {
		this.valorFrete = valorFrete;
	}

	public BigDecimal getValorSoma() {
		return valorSoma;
	}

	public void setValorSoma(BigDecimal valorSoma) {
		this.valorSoma = valorSoma;
	}

	public BigDecimal getPercMVA() {
		return percMVA;
	}

	public void setPercMVA(BigDecimal percMVA) {
		this.percMVA = percMVA;
	}

	public BigDecimal getValorBaseST() {
		return valorBaseST;
	}

	public void setValorBaseST(BigDecimal valorBaseST) {
		this.valorBaseST = valorBaseST;
	}

	public BigDecimal getAliquotaIcmsSaida() {
		return aliquotaIcmsSaida;
	}

	public void setAliquotaIcmsSaida(BigDecimal aliquotaIcmsSaida) {
		this.aliquotaIcmsSaida = aliquotaIcmsSaida;
	}

	public BigDecimal getValorIcmsTotal() {
		return valorIcmsTotal;
	}

	public void setValorIcmsTotal(BigDecimal valorIcmsTotal) {
		this.valorIcmsTotal = valorIcmsTotal;
	}

	public BigDecimal getValorCreditoICMS() {
		return valorCreditoICMS;
	}

	public void setValorCreditoICMS(BigDecimal valorCreditoICMS) {
		this.valorCreditoICMS = valorCreditoICMS;
	}

	public BigDecimal getValorIcmsST() {
		return valorIcmsST;
	}

	public void setValorIcmsST(BigDecimal valorIcmsST) {
		this.valorIcmsST = valorIcmsST;
	}

	public BigDecimal getAliquotaFemST() {
		return aliquotaFemST;
	}

	public void setAliquotaFemST(BigDecimal aliquotaFemST) {
		this.aliquotaFemST = aliquotaFemST;
	}

	public BigDecimal getValorFemST() {
		return valorFemST;
	}

	public void setValorFemST(BigDecimal valorFemST) {
		this.valorFemST = valorFemST;
	}

	public BigDecimal getValorRecolher() {
		return valorRecolher;
	}

	public void setValorRecolher(BigDecimal valorRecolher) {
		this.valorRecolher = valorRecolher;
	}
}
