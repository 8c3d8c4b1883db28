/*
 * One action of a user on a sales document (including, changing, deleting or billing it) and when
 * it happened.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.pojo.enumeration.AcaoPedido;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * One row per user action on a document, forming its action trail; nothing here orders or
 * deduplicates actions, so a user may appear more than once for the same action.
 */
@Audited
@Entity
public class UsuarioPedidoDevolucao extends PersistentImpl {

	private static final long serialVersionUID = 536479841672591759L;

	private DoctoPedidoDevolucao pedido;
	private Usuario usuario;
	private AcaoPedido acao;
	private Date dataHora;

	@ManyToOne
	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	/**
	 * Envers stores only the user foreign key in revisions; Usuario itself is not required to be
	 * audited.
	 */
	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Stored as the AcaoPedido constant name, so renaming a constant breaks rows already saved,
	 * while reordering does not.
	 */
	@Enumerated(EnumType.STRING)
	public AcaoPedido getAcao() {
		return acao;
	}

	public void setAcao(AcaoPedido acao) {
		this.acao = acao;
	}

	/**
	 * TIMESTAMP keeps the time of day, which lets several actions on the same date be put in
	 * order.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}
}
