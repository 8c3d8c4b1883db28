/*
 * Delivery definition of a sales order: when it was defined, by whom and in which branch, and the
 * lines to deliver or to be picked up, each with its own date, address and kind of delivery.
 */
package com.ats.entregapojo.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.Pedido;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Audited by Envers; the order, date and time, branch and user are all required by their columns.
 */
@Entity
@Audited
public class PedidoEntrega extends PersistentImpl {

	private static final long serialVersionUID = 129430115468683179L;

	private Pedido pedido;
	/**
	 * Date and time of the delivery definition, kept at TIMESTAMP precision.
	 */
	private Date dataHoraEntrega;
	private Filial filial;
	private Usuario usuario;
	private Set<PedidoEntregaItem> itens;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	public Date getDataHoraEntrega() {
		return dataHoraEntrega;
	}

	public void setDataHoraEntrega(Date dataHoraEntrega) {
		this.dataHoraEntrega = dataHoraEntrega;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * The user entity is not audited, so Envers revisions of this row hold only the reference to
	 * the user, not a history of the user.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The items own the link through their pedidoEntrega field, which must be set on each item.
	 * Every operation cascades to them, and an item taken out of the set is deleted.
	 */
	@OneToMany(mappedBy = "pedidoEntrega", fetch = FetchType.LAZY, cascade = { CascadeType.ALL }, orphanRemoval = true)
	public Set<PedidoEntregaItem> getItens() {
		return itens;
	}

	/**
	 * With orphanRemoval, Hibernate expects the managed set to be changed in place; replacing it
	 * with a new set on a loaded entity can make the flush fail.
	 */
	public void setItens(Set<PedidoEntregaItem> itens) {
		this.itens = itens;
	}

}
