/*
 * Holds order-level data for one row: codigoPedido, dataHoraPedido, observacaoPedido, cliente and
 * the ids idPedidoEntrega, idNota and idPedido. It adds a selecionado flag. Its other fields match
 * the order half of ExpedicaoRetirada. Accessors are plain, with no checks.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class ExpedicaoRetiradaMestre implements Serializable {

	/**
	 * Explicit stream version; altering it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -3036597941127947314L;
	
	private Integer codigoPedido;
	/**
	 * The Date is stored as given, and Date is mutable, so later changes to that object show
	 * through the getter.
	 */
	private Date dataHoraPedido;
	private String observacaoPedido;
	private String cliente;
	private Long idPedidoEntrega;
	/**
	 * Boolean wrapper: null is a third state besides true and false, and unboxing null throws
	 * NullPointerException.
	 */
	private Boolean selecionado;
	private Long idNota;
	private Long idPedido;


	public ExpedicaoRetiradaMestre() {
		super();
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Date getDataHoraPedido() {
		return dataHoraPedido;
	}

	public void setDataHoraPedido(Date dataHoraPedido) {
		this.dataHoraPedido = dataHoraPedido;
	}
	
	public String getObservacaoPedido() {
		return observacaoPedido;
	}

	public void setObservacaoPedido(String observacaoPedido) {
		this.observacaoPedido = observacaoPedido;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public Long getIdPedidoEntrega() {
		return idPedidoEntrega;
	}

	public void setIdPedidoEntrega(Long idPedidoEntrega) {
		this.idPedidoEntrega = idPedidoEntrega;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}
	
}
