/*
 * Holds one order line as a mutable bean: an item reference with optional grade and unidade,
 * quantity and price figures, two discount fields and a list of PedidoItemSerialMobile entries.
 * References to other records are bare Long values, and every field is a wrapper type, so any of
 * them may be null until set. No method derives one value from another, and callers fill and read
 * each field directly.
 */
package com.ats.mobile.model.sync.entity.pedido;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

import java.util.List;

public class PedidoItemMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 8949706198458524218L;

	private Long item;

	private Long grade;

	private Double quantidade;

	private Long unidade;

	private Double preco;
	
	/**
	 * Stored as given and never computed from quantidade, preco or the discounts, so it goes stale
	 * if those change without it.
	 */
	private Double totalItem;
	
	private Double descontoValor;
	
	private Double descontoPerc;
	
	private Long tabelaPrecoItem;

	/**
	 * Stored and returned by reference, and the getter returns null until a list is set.
	 */
	private List<PedidoItemSerialMobile> seriais;

	public Long getItem() {
		return item;
	}

	public void setItem(Long item) {
		this.item = item;
	}

	public Long getGrade() {
		return grade;
	}

	public void setGrade(Long grade) {
		this.grade = grade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Long getUnidade() {
		return unidade;
	}

	public void setUnidade(Long unidade) {
		this.unidade = unidade;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public Double getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(Double totalItem) {
		this.totalItem = totalItem;
	}

	public Double getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	public Double getDescontoPerc() {
		return descontoPerc;
	}

	public void setDescontoPerc(Double descontoPerc) {
		this.descontoPerc = descontoPerc;
	}

	public Long getTabelaPrecoItem() {
		return tabelaPrecoItem;
	}

	public void setTabelaPrecoItem(Long tabelaPrecoItem) {
		this.tabelaPrecoItem = tabelaPrecoItem;
	}

	public List<PedidoItemSerialMobile> getSeriais() {
		return seriais;
	}

	public void setSeriais(List<PedidoItemSerialMobile> seriais) {
		this.seriais = seriais;
	}
	
}
