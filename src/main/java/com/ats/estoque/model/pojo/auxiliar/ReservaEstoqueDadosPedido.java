/*
 * The order behind a reservation.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds only id, order code, date and client.
 */
public class ReservaEstoqueDadosPedido implements Serializable {

	private static final long serialVersionUID = 697282067352612083L;

	/**
	 * Wrapper Long; null until set.
	 */
	private Long id;
	private Integer codigoPedido;
	private Date dataPedido;
	/**
	 * The client is plain text, not an entity reference.
	 */
	private String cliente;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

}
