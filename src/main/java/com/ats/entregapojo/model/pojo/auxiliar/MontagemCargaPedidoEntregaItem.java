/*
 * A delivery line that can still go on a load, as listed by the load screen (filled by alias from the
 * query): the order, customer, route, product and the quantity not yet delivered; selecionado marks
 * the rows to add.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable holder with no logic: each getter returns what its setter last stored. Nothing here
 * gives a field a starting value, so every field, selecionado included, is null until filled. With
 * no equals or hashCode, two rows with the same idPedidoEntregaItem are still distinct objects in
 * a collection.
 */
public class MontagemCargaPedidoEntregaItem implements Serializable {

	private static final long serialVersionUID = 994710698226745509L;

	/**
	 * Key of the delivery line the row shows, kept next to the display values so that a selected
	 * row can be traced back to its line.
	 */
	private Long idPedidoEntregaItem;
	private Date dataEntrega;
	private Integer codigoPedido;
	private String rota;
	private String cliente;
	/**
	 * Customer identifier, kept beside the customer name text above, which is display data only.
	 */
	private Long idCliente;
	private String codigoProduto;
	private String descricaoProduto;
	private Integer quantidade;
	private String observacao;
	/**
	 * A Boolean rather than a boolean, so an untouched row holds null; code reading it must handle
	 * null as well as false.
	 */
	private Boolean selecionado;

	public Long getIdPedidoEntregaItem() {
		return idPedidoEntregaItem;
	}

	public void setIdPedidoEntregaItem(Long idPedidoEntregaItem) {
		this.idPedidoEntregaItem = idPedidoEntregaItem;
	}

	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public String getRota() {
		return rota;
	}

	public void setRota(String rota) {
		this.rota = rota;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public Long getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

}
