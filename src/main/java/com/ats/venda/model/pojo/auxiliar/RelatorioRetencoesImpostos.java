/*
 * One service note in the withheld taxes query: issue date, number, customer, value, ISS rate and
 * the ISS, IR and PIS/COFINS/CSLL withheld.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds one note's figures only. No retention is computed from valorNF and aliquotaISS here, so
 * the three withheld totals are whatever the caller sets and need not agree with the rate.
 */
public class RelatorioRetencoesImpostos implements Serializable {

	private static final long serialVersionUID = 334800225723795160L;

	/**
	 * The setter keeps the caller's Date itself, so changing that Date later changes this row.
	 */
	private Date dataEmissao;
	/**
	 * The note number is text, so it is kept as given, leading zeros included, and sorts
	 * alphabetically.
	 */
	private String numeroNota;
	/**
	 * The customer is a Pessoa reference, not a copy or an id, so the row shows whatever that
	 * object holds when read.
	 */
	private Pessoa cliente;
	/**
	 * Money fields are BigDecimal and null until set; nothing defaults them to zero.
	 */
	private BigDecimal valorNF;
	private BigDecimal aliquotaISS;
	private BigDecimal totalISSRetido;
	private BigDecimal totalIRRetido;
	private BigDecimal totalPisCofinsCSLLRetido;

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	public BigDecimal getValorNF() {
		return valorNF;
	}

	public void setValorNF(BigDecimal valorNF) {
		this.valorNF = valorNF;
	}

	public BigDecimal getAliquotaISS() {
		return aliquotaISS;
	}

	public void setAliquotaISS(BigDecimal aliquotaISS) {
		this.aliquotaISS = aliquotaISS;
	}

	public BigDecimal getTotalISSRetido() {
		return totalISSRetido;
	}

	public void setTotalISSRetido(BigDecimal totalISSRetido) {
		this.totalISSRetido = totalISSRetido;
	}

	public BigDecimal getTotalIRRetido() {
		return totalIRRetido;
	}

	public void setTotalIRRetido(BigDecimal totalIRRetido) {
		this.totalIRRetido = totalIRRetido;
	}

	public BigDecimal getTotalPisCofinsCSLLRetido() {
		return totalPisCofinsCSLLRetido;
	}

	public void setTotalPisCofinsCSLLRetido(BigDecimal totalPisCofinsCSLLRetido) {
		this.totalPisCofinsCSLLRetido = totalPisCofinsCSLLRetido;
	}
}
