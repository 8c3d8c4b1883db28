/*
 * A credit used in a credit payment and the value taken from it.
 */
package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Envers audits this entity; the credit link is kept in revisions by id only, as set on the getter
 * below.
 */
@Audited
@Entity
public class ItemPagamentoCredito extends PersistentImpl {

	private static final long serialVersionUID = 197917666803086227L;

	private PagamentoPedidoCredito pagamentoPedidoCredito;
	private Credito credito;
	/**
	 * Stored as given: nothing in this class checks it against the credit's balance or the
	 * payment's total.
	 */
	private Double valor;

	@ManyToOne
	public PagamentoPedidoCredito getPagamentoPedidoCredito() {
		return pagamentoPedidoCredito;
	}

	public void setPagamentoPedidoCredito(PagamentoPedidoCredito pagamentoPedidoCredito) {
		this.pagamentoPedidoCredito = pagamentoPedidoCredito;
	}

	/**
	 * The credit itself is not audited, so a revision keeps only its id and reading an old
	 * revision shows the credit as it is now.
	 */
	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Credito getCredito() {
		return credito;
	}

	public void setCredito(Credito credito) {
		this.credito = credito;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
