/*
 * One billed item in the sales-by-group view: group and subgroup (code and description),
 * quantity, total and total with its share of freight.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.ChaveValor;

import java.io.Serializable;

/**
 * Only holds values. Quantidade, totalItem and totalComFrete are filled by the caller, and nothing
 * here derives one from another, so totalComFrete is not kept in step with totalItem.
 */
public class RelatorioFaturamentoGrupo implements Serializable {

	private static final long serialVersionUID = 494397991913891395L;

	/**
	 * Group and subgroup are each a key-value pair of strings, and the setter stores the given
	 * pair object itself.
	 */
	private ChaveValor<String, String> grupo;
	private ChaveValor<String, String> subGrupo;
	/**
	 * All three figures are boxed Double, so an item that was never filled reads as null.
	 */
	private Double quantidade;
	private Double totalItem;
	private Double totalComFrete;

	public ChaveValor<String, String> getGrupo() {
		return grupo;
	}

	public void setGrupo(ChaveValor<String, String> grupo) {
		this.grupo = grupo;
	}

	public ChaveValor<String, String> getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(ChaveValor<String, String> subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(Double totalItem) {
		this.totalItem = totalItem;
	}

	public Double getTotalComFrete() {
		return totalComFrete;
	}

	public void setTotalComFrete(Double totalComFrete) {
		this.totalComFrete = totalComFrete;
	}
}
