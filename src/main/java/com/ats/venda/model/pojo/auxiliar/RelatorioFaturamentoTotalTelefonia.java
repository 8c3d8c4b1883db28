/*
 * General totals of the telephony sales printout.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Ten independent figures with no logic. None is derived from another, so totalVendas is not
 * checked against totalTrocas or the discounts, and every field the caller skips reads as null,
 * not zero.
 */
public class RelatorioFaturamentoTotalTelefonia implements Serializable {

	private static final long serialVersionUID = 632143756565349635L;

	/**
	 * The order count is an Integer, the only whole-number field; every other figure is a Double.
	 */
	private Integer quantPedidos;
	private Double totalVendas;
	private Double totalTrocas;
	private Double totalCupomFiscal;
	private Double totalFrete;
	private Double totalServicoSC;
	/**
	 * The two discounts are separate fields, so a printout that needs one combined discount must
	 * add them itself and handle null.
	 */
	private Double descontoItemGlobal;
	private Double descontoOperadora;
	/**
	 * Credit and debit are stored separately, each as set by the caller, and no sign is enforced
	 * on either.
	 */
	private Double creditoAvulsoCx;
	private Double debitoAvulsoCx;

	public Integer getQuantPedidos() {
		return quantPedidos;
	}

	public void setQuantPedidos(Integer quantPedidos) {
		this.quantPedidos = quantPedidos;
	}

	public Double getTotalVendas() {
		return totalVendas;
	}

	public void setTotalVendas(Double totalVendas) {
		this.totalVendas = totalVendas;
	}

	public Double getTotalTrocas() {
		return totalTrocas;
	}

	public void setTotalTrocas(Double totalTrocas) {
		this.totalTrocas = totalTrocas;
	}

	public Double getTotalCupomFiscal() {
		return totalCupomFiscal;
	}

	public void setTotalCupomFiscal(Double totalCupomFiscal) {
		this.totalCupomFiscal = totalCupomFiscal;
	}

	public Double getTotalFrete() {
		return totalFrete;
	}

	public void setTotalFrete(Double totalFrete) {
		this.totalFrete = totalFrete;
	}

	public Double getTotalServicoSC() {
		return totalServicoSC;
	}

	public void setTotalServicoSC(Double totalServicoSC) {
		this.totalServicoSC = totalServicoSC;
	}

	public Double getDescontoItemGlobal() {
		return descontoItemGlobal;
	}

	public void setDescontoItemGlobal(Double descontoItemGlobal) {
		this.descontoItemGlobal = descontoItemGlobal;
	}

	public Double getDescontoOperadora() {
		return descontoOperadora;
	}

	public void setDescontoOperadora(Double descontoOperadora) {
		this.descontoOperadora = descontoOperadora;
	}

	public Double getCreditoAvulsoCx() {
		return creditoAvulsoCx;
	}

	public void setCreditoAvulsoCx(Double creditoAvulsoCx) {
		this.creditoAvulsoCx = creditoAvulsoCx;
	}

	public Double getDebitoAvulsoCx() {
		return debitoAvulsoCx;
	}

	public void setDebitoAvulsoCx(Double debitoAvulsoCx) {
		this.debitoAvulsoCx = debitoAvulsoCx;
	}
}
