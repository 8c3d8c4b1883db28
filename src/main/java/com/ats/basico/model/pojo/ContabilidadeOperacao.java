/*
 * Accounting entry an operation generates: debit and credit accounts (or their aliases), the
 * formula of the value and the history.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Maps one accounting entry rule as an audited entity whose debit and credit sides each carry both
 * a ContaContabil link and a text alias of up to 30 characters; the value of the entry comes from
 * a linked Formula and its text from a linked HistoricoContabil.
 */
@Audited
@Entity
public class ContabilidadeOperacao extends PersistentImpl {

	private static final long serialVersionUID = -4403386141311099674L;

	/**
	 * Both account links, the formula and the history are lazy and NOT_AUDITED, so a revision of
	 * this entry points to those rows as they are now, not as they were.
	 */
	private ContaContabil contaContabilDebito;
	private ContaContabil contaContabilCredito;
	/**
	 * Nothing in this class requires exactly one of contaContabilDebito and apelidoDebito to be
	 * set; both or neither may be filled, and the same holds for the credit side.
	 */
	private String apelidoDebito;
	private String apelidoCredito;
	private Formula formulaLancamento;
	private HistoricoContabil historicoContabil;

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ContaContabil getContaContabilDebito() {
		return contaContabilDebito;
	}

	public void setContaContabilDebito(ContaContabil contaContabilDebito) {
		this.contaContabilDebito = contaContabilDebito;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ContaContabil getContaContabilCredito() {
		return contaContabilCredito;
	}

	public void setContaContabilCredito(ContaContabil contaContabilCredito) {
		this.contaContabilCredito = contaContabilCredito;
	}

	@Column(length = 30)
	public String getApelidoDebito() {
		return apelidoDebito;
	}

	public void setApelidoDebito(String apelidoDebito) {
		this.apelidoDebito = apelidoDebito;
	}

	@Column(length = 30)
	public String getApelidoCredito() {
		return apelidoCredito;
	}

	public void setApelidoCredito(String apelidoCredito) {
		this.apelidoCredito = apelidoCredito;
	}

	/**
	 * Loaded on the first call of this getter inside an open session; outside one, Hibernate
	 * throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Formula getFormulaLancamento() {
		return formulaLancamento;
	}

	public void setFormulaLancamento(Formula formulaLancamento) {
		this.formulaLancamento = formulaLancamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public HistoricoContabil getHistoricoContabil() {
		return historicoContabil;
	}

	public void setHistoricoContabil(HistoricoContabil historicoContabil) {
		this.historicoContabil = historicoContabil;
	}
}
