/*
 * ISS of a service in one city: the city's CNAE for it and the ISS base and rate.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * There is one row per service and city. Nothing in this mapping prevents two rows for the same
 * pair, so lookups by service and city must decide what to do with duplicates.
 */
@Audited
@Entity
public class ImpostoServicoLocal extends PersistentImpl {

	private static final long serialVersionUID = 3919665526644581960L;

	private Servico servico;
	private Cidade cidade;
	private String cnaeLocal;
	private IssServico iss;

	/**
	 * This relation has no NOT_AUDITED mode, so Envers audits it as a normal relation. That
	 * requires Servico to be an audited entity too.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Servico getServico() {
		return servico;
	}

	public void setServico(Servico servico) {
		this.servico = servico;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	/**
	 * The local CNAE is free text of up to 10 characters, not a reference.
	 */
	@Column(length = 10)
	public String getCnaeLocal() {
		return cnaeLocal;
	}

	public void setCnaeLocal(String cnaeLocal) {
		this.cnaeLocal = cnaeLocal;
	}

	/**
	 * IssServico's basePerc and aliquota are stored as basePercIss and aliquotaIss. Both columns
	 * keep 4 decimals within 7 digits, for example 5.0000.
	 */
	@Embedded
	@AttributeOverrides({
	@AttributeOverride(name = "basePerc", column = @Column(name = "basePercIss")),
	@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIss"))
	})
	public IssServico getIss() {
		return iss;
	}

	public void setIss(IssServico iss) {
		this.iss = iss;
	}
}
