/*
 * A grade of a product in the purchase suggestion with its own stock, sales and suggestion.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.framework.model.pojo.AnoMes;

import java.io.Serializable;
import java.util.Map;

public class DetalheSugestaoCompra implements Serializable {

	private static final long serialVersionUID = 1004543945963305045L;

	/**
	 * Key of the grade this row describes, paired with the display text below.
	 */
	private Long chaveGrade;
	private String descricaoGrade;
	/**
	 * Current stock and quantity on purchase orders, each as a nullable Double.
	 */
	private Double estoqueAtual;
	private Double quantidadeOC;
	/**
	 * Sales per year-month. Lookups depend on AnoMes equality, and iteration order is whatever the
	 * supplied map keeps.
	 */
	private Map<AnoMes, Double> vendaPeriodo;
	/**
	 * The average and the suggested quantity are stored as given. This class computes neither from
	 * the sales map.
	 */
	private Double mediaVenda;
	private Double qtdSugerida;

	public Long getChaveGrade() {
		return chaveGrade;
	}

	public void setChaveGrade(Long chaveGrade) {
		this.chaveGrade = chaveGrade;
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
