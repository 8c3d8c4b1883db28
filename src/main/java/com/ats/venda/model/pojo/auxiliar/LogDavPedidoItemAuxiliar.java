/*
 * One item of an order as the DAV log reads it (aliases of DoctoPedidoDevolucaoDAO
 * buscaItensLogPedido): the item id, sequence, time it was included, item, quantity, unit, unit
 * price, discount and net total.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The fields are filled by query alias, so each field name must match its alias.
 */
public class LogDavPedidoItemAuxiliar implements Serializable {

	private static final long serialVersionUID = 553799878823186069L;

	/**
	 * Despite its name, this field holds the order item's id, not the entity.
	 */
	private Long pedidoItem;
	/**
	 * The sequence is the item's position in the order, and dataHora is when it was included.
	 */
	private Integer sequencia;
	private Date dataHora;
	private Item item;
	/**
	 * The quantity is expressed in the unit given below.
	 */
	private Double quantidade;
	private Unidade unidade;
	/**
	 * Unit price and totals are Doubles, while the discount is a BigDecimal. Arithmetic between
	 * them needs an explicit conversion such as vlrDesconto.doubleValue().
	 */
	private Double vlrUnitario;
	private BigDecimal vlrDesconto;
	private Double totalLiquido;
	/**
	 * The percentage discount sits next to the absolute vlrDesconto, and nothing in this class
	 * keeps the two consistent with each other.
	 */
	private Double descontoPerc;

	public Long getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(Long pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public Double getVlrUnitario() {
		return vlrUnitario;
	}

	public void setVlrUnitario(Double vlrUnitario) {
		this.vlrUnitario = vlrUnitario;
	}

	public BigDecimal getVlrDesconto() {
		return vlrDesconto;
	}

	public void setVlrDesconto(BigDecimal vlrDesconto) {
		this.vlrDesconto = vlrDesconto;
	}

	public Double getTotalLiquido() {
		return totalLiquido;
	}

	public void setTotalLiquido(Double totalLiquido) {
		this.totalLiquido = totalLiquido;
	}

	public Double getDescontoPerc() {
		return descontoPerc;
	}

	public void setDescontoPerc(Double descontoPerc) {
		this.descontoPerc = descontoPerc;
	}
}
