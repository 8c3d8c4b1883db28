/*
 * Values of one incoming item used in the calculation of the ICMS ST and FEM to be paid: product, IPI and
 * freight values, MVA and rates, and the bases and values derived from them.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class DadoApuracaoStFem implements Serializable {

	private static final long serialVersionUID = -250445378747162863L;

	private BigDecimal valorProduto;
	private BigDecimal valorIPI;
	private BigDecimal valorFrete;
	private BigDecimal valorSoma;
	private BigDecimal percMVA;
	private BigDecimal valorBaseST;
	private BigDecimal aliquotaIcmsSaida;
	private BigDecimal valorIcmsTotal;
	private BigDecimal valorCreditoICMS;
	private BigDecimal valorIcmsST;
	private BigDecimal aliquotaFemST;
	private BigDecimal valorFemST;
	private BigDecimal valorRecolher;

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
