/*
 * JPA entity for a cheque issued by the company on one of its bank accounts. It carries its
 * cost-centre apportionment and, once paid, the relation to the bank movement of its baixa.
 */
package com.ats.banco.model.pojo;

import com.ats.financeiro.model.pojo.RateioCentroCusto;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class ChequeEmitido extends Cheque {

	private static final long serialVersionUID = -5630187472609316962L;

	private Collection<RateioCentroCusto> rateiosCentroCusto;
	private ChequeEmitidoMovBanco chequeEmitidoMovBanco;

	@OneToMany(cascade = CascadeType.ALL)
	@JoinTable(name = "ChequeEmitido_RateioCentroCusto")
	@NotAudited
	public Collection<RateioCentroCusto> getRateiosCentroCusto() {
		return rateiosCentroCusto;
	}

	public void setRateiosCentroCusto(Collection<RateioCentroCusto> rateiosCentroCusto) {
		this.rateiosCentroCusto = rateiosCentroCusto;
	}

	/**
	 * Relation to the bank movement of the baixa; null while the cheque is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ChequeEmitidoMovBanco getChequeEmitidoMovBanco() {
		return chequeEmitidoMovBanco;
	}

	public void setChequeEmitidoMovBanco(ChequeEmitidoMovBanco chequeEmitidoMovBanco) {
		this.chequeEmitidoMovBanco = chequeEmitidoMovBanco;
	}
}
