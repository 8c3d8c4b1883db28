/*
 * Consumer notes (series D) of a period grouped by PIS or COFINS CST, item and rate, filled by an HQL whose
 * aliases are the properties.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.OperacaoSaida;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Not an entity and has no mapping. Instances exist only as query results, so each property must
 * keep the name and type of the HQL alias that fills it, or that value cannot be set on the bean.
 */
public class ConsolidacaoNotaConsumidorPisCofins implements Serializable {

	private static final long serialVersionUID = 418058714829395453L;

	/**
	 * The CST is a String, so codes with a leading zero, such as "01", keep it.
	 */
	private String cst;
	private String codigoItem;
	/**
	 * The amounts have no default and stay null when the query returns null for them, so code that
	 * adds them must check for null first.
	 */
	private BigDecimal valorTotalItem;
	private BigDecimal valorBaseCalculo;
	private BigDecimal aliquota;
	private BigDecimal valor;
	private String classificacaoFiscal;
	private String naturezaReceita;
	/**
	 * Holds the OperacaoSaida entity itself, so the query has to select the entity, not its id,
	 * under this alias.
	 */
	private OperacaoSaida operacao;

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public BigDecimal getValorTotalItem() {
		return valorTotalItem;
	}

	public void setValorTotalItem(BigDecimal valorTotalItem) {
		this.valorTotalItem = valorTotalItem;
	}

	public BigDecimal getValorBaseCalculo() {
		return valorBaseCalculo;
	}

	public void setValorBaseCalculo(BigDecimal valorBaseCalculo) {
		this.valorBaseCalculo = valorBaseCalculo;
	}

	public BigDecimal getAliquota() {
		return aliquota;
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}

	public String getNaturezaReceita() {
		return naturezaReceita;
	}

	public void setNaturezaReceita(String naturezaReceita) {
		this.naturezaReceita = naturezaReceita;
	}

	public OperacaoSaida getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoSaida operacao) {
		this.operacao = operacao;
	}
}
