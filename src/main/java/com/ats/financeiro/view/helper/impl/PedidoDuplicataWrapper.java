/*
 * Wraps a Pedido as an Identifiable, Persistent object whose id and version are read from the
 * wrapped order, while the id and version setters leave it untouched, so setPedido must be called
 * before any getter to avoid a NullPointerException.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

@SuppressWarnings("serial")
public class PedidoDuplicataWrapper implements Serializable, Identifiable<Long>, Persistent {

	private Pedido pedido;
	
	/**
	 * Adds up only the PagamentoPedidoReceber payment amounts, and returns 0 when the order has no
	 * encerramento or its payment collection is null. For example, receivable payments of 50 and
	 * another payment of 30 give 50.
	 */
	public Double getValorReceber(){
		if ( this.pedido.getEncerramento() == null)
			return Double.valueOf(0);
		if( this.pedido.getEncerramento().getFormasPagamento() == null)
			return Double.valueOf(0);
		Double valor = Double.valueOf(0); 
		Collection<FormaPagamentoPedido> formas = this.pedido.getEncerramento().getFormasPagamento();
		for(FormaPagamentoPedido f : formas) {
			if ( f instanceof PagamentoPedidoReceber ) 
				valor += f.getValor();
		}
		
		return valor;
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public Long getId() {
		return this.pedido.getId();
	}

	@Override
	public void setId(Long id) {
	}
	
	public Date getVersion() {
		return this.pedido.getVersion();
	}

	public void setVersion(Date version) {
	}	
	
	
}
