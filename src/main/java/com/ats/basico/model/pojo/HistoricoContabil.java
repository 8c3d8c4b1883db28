/*
 * Standard history text of accounting entries, with the nature and the accounts it suggests.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.NaturezaHistoricoContabil;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

/**
 * Indexed, so the history text can be searched. Each change is kept as an Envers revision.
 */
@Audited
@Indexed
@Entity
public class HistoricoContabil extends PersistentImpl {

	private static final long serialVersionUID = 3286836812847251970L;

	private String historico;
	private NaturezaHistoricoContabil natureza;
	private ContaContabil contaDebito;
	private ContaContabil contaCredito;
	private Boolean ativo;

	/**
	 * Required text of up to 200 characters, indexed through StringFieldBridge.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 200, nullable = false)
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * Stored by constant name in 15 characters. Renaming a constant leaves existing rows that no
	 * longer map.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 15)
	public NaturezaHistoricoContabil getNatureza() {
		return natureza;
	}

	public void setNatureza(NaturezaHistoricoContabil natureza) {
		this.natureza = natureza;
	}

	/**
	 * Optional account. Lazy and NOT_AUDITED, so a revision keeps only the account id, not its
	 * state at that time.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ContaContabil getContaDebito() {
		return contaDebito;
	}

	public void setContaDebito(ContaContabil contaDebito) {
		this.contaDebito = contaDebito;
	}

	/**
	 * Optional account, mapped the same way as the debit account.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ContaContabil getContaCredito() {
		return contaCredito;
	}

	public void setContaCredito(ContaContabil contaCredito) {
		this.contaCredito = contaCredito;
	}

	/**
	 * Boxed, so null is a third state besides true and false. Unboxing null throws
	 * NullPointerException.
	 */
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
