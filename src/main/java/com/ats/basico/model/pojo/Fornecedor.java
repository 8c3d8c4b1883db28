/*
 * Supplier: a Pessoa with its supplier type and the cash account its payments default to.
 */
package com.ats.basico.model.pojo;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Fornecedor extends Pessoa {

	private static final long serialVersionUID = 2233633631668654213L;

	private TipoFornecedor tipoFornecedor;
	private ContaCaixa contaCaixa;

	/**
	 * Lazy and NOT_AUDITED with no cascade, so the type must be persisted before the supplier is
	 * saved. Revisions keep its id only.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public TipoFornecedor getTipoFornecedor() {
		return tipoFornecedor;
	}

	public void setTipoFornecedor(TipoFornecedor tipoFornecedor) {
		this.tipoFornecedor = tipoFornecedor;
	}

	/**
	 * The cash account comes from the caixa module. Revisions record only its id, so an old
	 * revision shows the account as it is now.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}
}
