/*
 * Pairs a Vendedor with two commission percentages, one for the order and one for the services on
 * the order. Any field may be null.
 */
package com.ats.comissao.model.bo.consulta.impl.auxiliar;

import com.ats.basico.model.pojo.Vendedor;

public class DadoComissaoVendedor  {

	private Vendedor vendedor;
	private Double comissaoPercPedido;
	private Double comissaoPercServicoPedido;

	public DadoComissaoVendedor() {
	}
	
	/**
	 * Sets only the order percentage; the service percentage stays null until
	 * setComissaoPercServicoPedido is called.
	 */
	public DadoComissaoVendedor(Vendedor vendedor, Double comissaoPerc) {
		this.vendedor = vendedor;
		this.comissaoPercPedido = comissaoPerc;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public Double getComissaoPercPedido() {
		return comissaoPercPedido;
	}

	public void setComissaoPercPedido(Double comissaoPerc) {
		this.comissaoPercPedido = comissaoPerc;
	}

	public Double getComissaoPercServicoPedido() {
		return comissaoPercServicoPedido;
	}

	public void setComissaoPercServicoPedido(Double comissaoPercServicoPedido) {
		this.comissaoPercServicoPedido = comissaoPercServicoPedido;
	}

}
