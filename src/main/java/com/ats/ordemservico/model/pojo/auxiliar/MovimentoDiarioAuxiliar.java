/*
 * One day of the daily sales movement: what was billed in NFS-e, NF-e and coupons, the ISS, and
 * what was received by each means of payment.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Every amount is filled in from outside; this class derives none of them and checks no sums.
 */
public class MovimentoDiarioAuxiliar implements Serializable {

	private static final long serialVersionUID = 362610544916872017L;

	/**
	 * The day of the row; any time part is kept as given, since nothing here truncates it.
	 */
	private Date data;
	private BigDecimal valorNFSe;
	private BigDecimal valorNFe;
	private BigDecimal valorECF;
	/**
	 * Stored, not computed: with NFS-e 100, NF-e 50 and coupons 30, this stays null until a caller
	 * sets 180 itself.
	 */
	private BigDecimal totalVenda;
	/**
	 * The ISS and the retained ISS are separate fields, and nothing here adds or subtracts one
	 * from the other.
	 */
	private BigDecimal valorISS;
	private BigDecimal valorISSRetido;
	/**
	 * Receipts by means of payment; nothing requires them to add up to totalVenda.
	 */
	private BigDecimal valorDinheiro;
	private BigDecimal valorCartao;
	private BigDecimal valorCheque;
	private BigDecimal valorReceber;
	private BigDecimal valorCredito;
	private BigDecimal valorConvenio;
	private BigDecimal valorDeposito;
	private BigDecimal valorFinanceira;
	/**
	 * Like every amount here, null until set, so summing rows with BigDecimal.add needs null
	 * checks.
	 */
	private BigDecimal valorTroca;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public BigDecimal getValorNFSe() {
		return valorNFSe;
	}

	public void setValorNFSe(BigDecimal valorNFSe) {
		this.valorNFSe = valorNFSe;
	}

	public BigDecimal getValorNFe() {
		return valorNFe;
	}

	public void setValorNFe(BigDecimal valorNFe) {
		this.valorNFe = valorNFe;
	}

	public BigDecimal getValorECF() {
		return valorECF;
	}

	public void setValorECF(BigDecimal valorECF) {
		this.valorECF = valorECF;
	}

	public BigDecimal getTotalVenda() {
		return totalVenda;
	}

	public void setTotalVenda(BigDecimal totalVenda) {
		this.totalVenda = totalVenda;
	}

	public BigDecimal getValorISS() {
		return valorISS;
	}

	public void setValorISS(BigDecimal valorISS) {
		this.valorISS = valorISS;
	}

	public BigDecimal getValorISSRetido() {
		return valorISSRetido;
	}

	public void setValorISSRetido(BigDecimal valorISSRetido) {
		this.valorISSRetido = valorISSRetido;
	}

	public BigDecimal getValorDinheiro() {
		return valorDinheiro;
	}

	public void setValorDinheiro(BigDecimal valorDinheiro) {
		this.valorDinheiro = valorDinheiro;
	}

	public BigDecimal getValorCartao() {
		return valorCartao;
	}

	public void setValorCartao(BigDecimal valorCartao) {
		this.valorCartao = valorCartao;
	}

	public BigDecimal getValorCheque() {
		return valorCheque;
	}

	public void setValorCheque(BigDecimal valorCheque) {
		this.valorCheque = valorCheque;
	}

	public BigDecimal getValorReceber() {
		return valorReceber;
	}

	public void setValorReceber(BigDecimal valorReceber) {
		this.valorReceber = valorReceber;
	}

	public BigDecimal getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(BigDecimal valorCredito) {
		this.valorCredito = valorCredito;
	}

	public BigDecimal getValorConvenio() {
		return valorConvenio;
	}

	public void setValorConvenio(BigDecimal valorConvenio) {
		this.valorConvenio = valorConvenio;
	}

	public BigDecimal getValorDeposito() {
		return valorDeposito;
	}

	public void setValorDeposito(BigDecimal valorDeposito) {
		this.valorDeposito = valorDeposito;
	}

	public BigDecimal getValorFinanceira() {
		return valorFinanceira;
	}

	public void setValorFinanceira(BigDecimal valorFinanceira) {
		this.valorFinanceira = valorFinanceira;
	}

	public BigDecimal getValorTroca() {
		return valorTroca;
	}

	public void setValorTroca(BigDecimal valorTroca) {
		this.valorTroca = valorTroca;
	}

}
