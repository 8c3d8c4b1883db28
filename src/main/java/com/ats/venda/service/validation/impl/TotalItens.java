/*
 * Totals of the items of an order, as PedidoItemValidationService.totaliza adds them up: the gross
 * value (quantity times price), the discounts and the value net of the discounts.
 */
package com.ats.venda.service.validation.impl;

import java.io.Serializable;

public class TotalItens implements Serializable {

	private static final long serialVersionUID = -4423367717453893420L;

	private double total;
	private double totalDesconto;

	public TotalItens() {
	}

	public TotalItens(double total, double totalDesconto) {
		this.total = total;
		this.totalDesconto = totalDesconto;
	}

	/**
	 * Soma um item aos totais.
	 */
	public void adiciona(double totalItem, double descontoItem) {
		this.total += totalItem;
		this.totalDesconto += descontoItem;
	}

	/**
	 * @return o valor bruto dos itens (quantidade vezes preço)
	 */
	public Double getTotal() {
		return total;
	}

	/**
	 * @return a soma dos descontos dos itens
	 */
	public Double getTotalDesconto() {
		return totalDesconto;
	}

	/**
	 * @return o valor dos itens já descontado
	 */
	public Double getTotalComDesconto() {
		return total - totalDesconto;
	}

}
