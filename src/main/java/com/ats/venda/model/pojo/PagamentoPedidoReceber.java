/*
 * Payment left to receive: the payment (condition and instalments) that generates the receivables.
 */
package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.Pagamento;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class PagamentoPedidoReceber extends FormaPagamentoPedido {

	private static final long serialVersionUID = 23246338158690194L;

	private Pagamento pagamento;

	/**
	 * Cascade ALL saves, merges and removes the Pagamento along with this payment, so the
	 * receivable plan is written when the order payment is saved and deleted with it. Envers
	 * audits only the pagamento_id column, not the Pagamento rows.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "pagamento_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}
}
