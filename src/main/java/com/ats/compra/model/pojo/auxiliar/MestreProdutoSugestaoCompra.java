/*
 * A product of the purchase suggestion: stock, open purchase orders, last entry, sales per month
 * and the suggested quantity (the grades are its details).
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.basico.model.pojo.enumeration.DecimaisUnidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class MestreProdutoSugestaoCompra implements Serializable {

	private static final long serialVersionUID = 985157557065454491L;

	/**
	 * Code, description and unit are plain text, not references to the item entity.
	 */
	private String codigo;
	private String descricao;
	private String unidade;
	/**
	 * The unit's decimal-places setting is kept beside the unit text.
	 */
	private DecimaisUnidade decimaisUnidade;
	/**
	 * This is a Boolean wrapper, so null stays distinct from false and readers must handle it.
	 */
	private Boolean usaGrade;
	/**
	 * Holds, for each grouping, a key and its description. The key is typed Object, so its class
	 * depends on the grouping and callers must cast it.
	 */
	private Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> dadosAgrupamento;
	private Double estoqueAtual;
	private Double quantidadeOC;
	/**
	 * This is the only BigDecimal here. Stock, order and sales figures are Doubles, so mixing them
	 * needs a conversion.
	 */
	private BigDecimal ultimaEntrada;
	/**
	 * Sales per AnoMes. Keys match by AnoMes equality, and the order of the months follows the map
	 * that was supplied.
	 */
	private Map<AnoMes, Double> vendaPeriodo;
	/**
	 * The average and the suggestion are plain stored values. Nothing here recomputes them when
	 * vendaPeriodo or estoqueAtual change.
	 */
	private Double mediaVenda;
	private Double qtdSugerida;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public DecimaisUnidade getDecimaisUnidade() {
		return decimaisUnidade;
	}

	public void setDecimaisUnidade(DecimaisUnidade decimaisUnidade) {
		this.decimaisUnidade = decimaisUnidade;
	}

	public Boolean getUsaGrade() {
		return usaGrade;
	}

	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}

	public Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> getDadosAgrupamento() {
		return dadosAgrupamento;
	}

	public void setDadosAgrupamento(Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> dadosAgrupamento) {
		this.dadosAgrupamento = dadosAgrupamento;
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

	public Map<AnoMes, Double> getVendaPeriodo() {
		return vendaPeriodo;
	}

	public void setVendaPeriodo(Map<AnoMes, Double> vendaPeriodo) {
		this.vendaPeriodo = vendaPeriodo;
	}

	public Double getMediaVenda() {
		return mediaVenda;
	}

	public void setMediaVenda(Double mediaVenda) {
		this.mediaVenda = mediaVenda;
	}

	public Double getQtdSugerida() {
		return qtdSugerida;
	}

	public void setQtdSugerida(Double qtdSugerida) {
		this.qtdSugerida = qtdSugerida;
	}

}
