/*
 * Payment charged to an agreement (convênio).
 */
package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.PagamentoConvenio;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Concrete payment kind stored as an entity subclass of FormaPagamentoPedido; it adds one
 * association, the agreement charge, to the superclass mapping.
 */
@Audited
@Entity
public class PagamentoPedidoConvenio extends FormaPagamentoPedido {

	private static final long serialVersionUID = 261864296845727331L;

	private PagamentoConvenio convenio;

	/**
	 * Cascade ALL persists, merges and removes the PagamentoConvenio together with this payment,
	 * so removing the payment also removes the charge. Envers records the convenio_id value in
	 * this entity's revisions but does not track the PagamentoConvenio itself.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "convenio_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public PagamentoConvenio getConvenio() {
		return convenio;
	}

	public void setConvenio(PagamentoConvenio convenio) {
		this.convenio = convenio;
	}
}
