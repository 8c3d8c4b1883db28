/*
 * A return to stock of (part of) an order, kept as an order of its own: the code of the returned
 * order, whether the return is total, the discounts that the credit and the exchange take off and
 * the insurance.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class PedidoDevolucaoEstoque extends Pedido {

	private static final long serialVersionUID = 482413373453915597L;

	private Integer codPedidoDevolvido;
	private Boolean devolucaoTotal;
	private Double descontoCredito;
	private Double descontoTroca;
	private Double seguro;

	public Integer getCodPedidoDevolvido() {
		return codPedidoDevolvido;
	}

	public void setCodPedidoDevolvido(Integer codPedidoDevolvido) {
		this.codPedidoDevolvido = codPedidoDevolvido;
	}

	public Boolean getDevolucaoTotal() {
		return devolucaoTotal;
	}

	public void setDevolucaoTotal(Boolean devolucaoTotal) {
		this.devolucaoTotal = devolucaoTotal;
	}

	public Double getDescontoCredito() {
		return descontoCredito;
	}

	public void setDescontoCredito(Double descontoCredito) {
		this.descontoCredito = descontoCredito;
	}

	public Double getDescontoTroca() {
		return descontoTroca;
	}

	public void setDescontoTroca(Double descontoTroca) {
		this.descontoTroca = descontoTroca;
	}

	public Double getSeguro() {
		return seguro;
	}

	public void setSeguro(Double seguro) {
		this.seguro = seguro;
	}
}
