/*
 * Criteria of the delivery lines offered to a load: the delivery date period, customer, order code
 * and the branch of the orders.
 */
package com.ats.entregapojo.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

public class MontagemCargaPedidoEntregaItemFilter implements Serializable {

	private static final long serialVersionUID = 214983206565446654L;

	private Periodo periodo;
	private Pessoa cliente;
	private Integer codigoPedido;
	private Filial filial;

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

}
