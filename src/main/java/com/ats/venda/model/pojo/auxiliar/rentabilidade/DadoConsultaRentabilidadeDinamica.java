/*
 * One row of the dynamic profitability query: what was sold and what it cost, split into the cost
 * of goods, commission, operating cost, financial and other expenses, and the operating margin.
 */
package com.ats.venda.model.pojo.auxiliar.rentabilidade;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Declares no constructor, so every field starts null. Each field is a String or BigDecimal, both
 * of which are Serializable, so a row can be serialized whole. The class computes nothing, and
 * every amount is exactly what the setter received.
 */
public class DadoConsultaRentabilidadeDinamica implements Serializable {

	/**
	 * Java serialization checks this fixed value. If it is changed, deserializing instances
	 * written earlier fails with an InvalidClassException, so leave it as is when fields change
	 * compatibly.
	 */
	private static final long serialVersionUID = 131142243930739056L;

	private String descricao;
	/**
	 * The amounts are BigDecimal, so equals compares scale as well as value: 10.0 and 10.00 differ
	 * by equals but give 0 from compareTo.
	 */
	private BigDecimal valorVenda;
	private BigDecimal cmv;
	private BigDecimal valorComissao;
	private BigDecimal custoOperacional;
	private BigDecimal despesasFinanceiras;
	private BigDecimal valorOutrasDespesas;
	/**
	 * Stored as given, not derived from valorVenda and the cost fields. Nothing checks that it
	 * equals the sale minus those costs.
	 */
	private BigDecimal valorMargemRentabilidadeOperacional;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public BigDecimal getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(BigDecimal valorVenda) {
		this.valorVenda = valorVenda;
	}

	public BigDecimal getCmv() {
		return cmv;
	}

	public void setCmv(BigDecimal cmv) {
		this.cmv = cmv;
	}

	public BigDecimal getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}

	public BigDecimal getCustoOperacional() {
		return custoOperacional;
	}

	public void setCustoOperacional(BigDecimal custoOperacional) {
		this.custoOperacional = custoOperacional;
	}

	public BigDecimal getDespesasFinanceiras() {
		return despesasFinanceiras;
	}

	public void setDespesasFinanceiras(BigDecimal despesasFinanceiras) {
		this.despesasFinanceiras = despesasFinanceiras;
	}

	public BigDecimal getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}

	public void setValorOutrasDespesas(BigDecimal valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}

	public BigDecimal getValorMargemRentabilidadeOperacional() {
		return valorMargemRentabilidadeOperacional;
	}

	public void setValorMargemRentabilidadeOperacional(BigDecimal valorMargemRentabilidadeOperacional) {
		this.valorMargemRentabilidadeOperacional = valorMargemRentabilidadeOperacional;
	}
}
