/*
 * Payable document. Adds to Documento the payable operation and whether its liquidation has been
 * authorized.
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class DocumentoPagar extends Documento {

	private static final long serialVersionUID = -2066053090541211062L;

	private OperacaoDocumentoPagar operacao;
	private Boolean liquidacaoAutorizada;

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public OperacaoDocumentoPagar getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoDocumentoPagar operacao) {
		this.operacao = operacao;
	}

	@Column
	public Boolean getLiquidacaoAutorizada() {
		return liquidacaoAutorizada;
	}

	public void setLiquidacaoAutorizada(Boolean liquidacaoAutorizada) {
		this.liquidacaoAutorizada = liquidacaoAutorizada;
	}
}
