/*
 * Item found for a promotional price table, with its price and the quantities bought and sold.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Fields start null and are stored as given; the item and unit references are kept, not copied.
 */
public class DadosPesquisaTabelaPrecoPromocao implements Serializable {

	private static final long serialVersionUID = 3358714682478648866L;

	private Item item;
	/**
	 * Price is a Double; nothing here ties it to the unit held below.
	 */
	private Double preco;
	/**
	 * The bought quantity is a BigDecimal but the sold one a Double, so comparing them needs a
	 * conversion such as BigDecimal.valueOf(quantidadeVendida).compareTo(quantidadeComprada),
	 * which gives 0 for 3 against 3.00.
	 */
	private BigDecimal quantidadeComprada;
	private Double quantidadeVendida;
	private Unidade unidade;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public BigDecimal getQuantidadeComprada() {
		return quantidadeComprada;
	}

	public void setQuantidadeComprada(BigDecimal quantidadeComprada) {
		this.quantidadeComprada = quantidadeComprada;
	}

	public Double getQuantidadeVendida() {
		return quantidadeVendida;
	}

	public void setQuantidadeVendida(Double quantidadeVendida) {
		this.quantidadeVendida = quantidadeVendida;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}
}
