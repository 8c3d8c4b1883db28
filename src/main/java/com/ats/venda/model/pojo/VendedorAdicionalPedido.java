/*
 * A second seller of a sales document and the commission percentages (on products and on
 * services) that they earn on it.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Envers records each insert, update and delete of this row in an audit table that mirrors its
 * columns, so renaming or retyping a property also changes what gets audited.
 */
@Audited
@Entity
public class VendedorAdicionalPedido extends PersistentImpl {

	private static final long serialVersionUID = 173081475028015307L;

	private DoctoPedidoDevolucao pedido;
	private Vendedor vendedor;
	/**
	 * The percentage is a boxed Double, so it may be null and must be checked before arithmetic.
	 */
	private Double comissaoPerc;
	private Double comissaoPercServico;

	/**
	 * Many additional-seller rows can point at one document; this side holds the foreign key.
	 */
	@ManyToOne
	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	@ManyToOne
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public Double getComissaoPerc() {
		return comissaoPerc;
	}

	public void setComissaoPerc(Double comissaoPerc) {
		this.comissaoPerc = comissaoPerc;
	}

	public Double getComissaoPercServico() {
		return comissaoPercServico;
	}

	public void setComissaoPercServico(Double comissaoPercServico) {
		this.comissaoPercServico = comissaoPercServico;
	}
}
