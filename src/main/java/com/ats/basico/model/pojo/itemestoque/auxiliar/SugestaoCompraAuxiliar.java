/*
 * Line of the purchase suggestion by sales: product, grade, stock, purchase orders, last entry,
 * sales per month and the grouping values (id and name of the manufacturer, family, supplier,
 * group and brand).
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.enumeration.DecimaisUnidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Row holder with no logic: fields are filled through the setters, and the getters return the
 * stored objects themselves, so changing a returned map changes the row.
 */
public class SugestaoCompraAuxiliar implements Serializable {

	private static final long serialVersionUID = -27880011940188474L;

	/**
	 * Boxed Long, Double and Boolean fields start null, so a row without grade key, stock or order
	 * quantity reads null rather than zero, and arithmetic on it needs a null check first.
	 */
	private Long chaveGrade;
	private String codigo;
	/**
	 * Starts as an empty HashMap so entries can be put on a new row at once; the map holds at most
	 * one entry per grouping, and putting FABRICANTE a second time replaces the first value.
	 * Passing null to the setter makes a later put on the getter's result throw
	 * NullPointerException.
	 */
	private Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> dadosAgrupamento = new HashMap<SugestaoCompraAgrupamento, ChaveValor<Object, String>>();
	private DecimaisUnidade decimaisUnidade;
	private String descricao;
	private String descricaoGrade;
	private Double estoqueAtual;
	private Double quantidadeOC;
	/**
	 * The only BigDecimal amount of the row; the quantity fields are Double, so comparing them
	 * needs a conversion.
	 */
	private BigDecimal ultimaEntrada;
	private String unidade;
	private Boolean usaGrade;
	/**
	 * Unlike dadosAgrupamento it has no initializer, so it stays null until setVendaPeriodo is
	 * called; a month missing from the map gives null from get, not zero.
	 */
	private Map<AnoMes, Double> vendaPeriodo;

	public Long getChaveGrade() {
		return chaveGrade;
	}

	public void setChaveGrade(Long chaveGrade) {
		this.chaveGrade = chaveGrade;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> getDadosAgrupamento() {
		return dadosAgrupamento;
	}

	public void setDadosAgrupamento(Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> dadosAgrupamento) {
		this.dadosAgrupamento = dadosAgrupamento;
	}

	public DecimaisUnidade getDecimaisUnidade() {
		return decimaisUnidade;
	}

	public void setDecimaisUnidade(DecimaisUnidade decimaisUnidade) {
		this.decimaisUnidade = decimaisUnidade;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public Double getEstoqueAtual() {
		return estoqueAtual;
	}

	public void setEstoqueAtual(Double estoqueAtual) {
		this.estoqueAtual = estoqueAtual;
	}

	public Double getQuantidadeOC() {
		return quantidadeOC;
	}

	public void setQuantidadeOC(Double quantidadeOC) {
		this.quantidadeOC = quantidadeOC;
	}

	public BigDecimal getUltimaEntrada() {
		return ultimaEntrada;
	}

	public void setUltimaEntrada(BigDecimal ultimaEntrada) {
		this.ultimaEntrada = ultimaEntrada;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public Boolean getUsaGrade() {
		return usaGrade;
	}

	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}

	public Map<AnoMes, Double> getVendaPeriodo() {
		return vendaPeriodo;
	}

	public void setVendaPeriodo(Map<AnoMes, Double> vendaPeriodo) {
		this.vendaPeriodo = vendaPeriodo;
	}
}
