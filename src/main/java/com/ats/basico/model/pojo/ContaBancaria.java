/*
 * Bank account of the company: branch, number, check digit and overdraft limit.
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
 * Maps a bank account as an audited entity pointing to its AgenciaBancaria, which in turn points
 * to the bank, so reaching the bank from an account takes two lazy loads.
 */
@Audited
@Entity
public class ContaBancaria extends PersistentImpl {

	private static final long serialVersionUID = -31546001320188948L;

	private AgenciaBancaria agenciaBancaria;
	private String numero;
	private String dv;
	private Double limiteMaximoChequeEspecial;

	/**
	 * NOT_AUDITED: a revision keeps only the branch id and resolves it to the branch as it is now.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public AgenciaBancaria getAgenciaBancaria() {
		return agenciaBancaria;
	}

	public void setAgenciaBancaria(AgenciaBancaria agenciaBancaria) {
		this.agenciaBancaria = agenciaBancaria;
	}

	/**
	 * Required, up to twenty characters and kept as text, so leading zeros survive; the check
	 * digit below is held apart.
	 */
	@Column(length = 20, nullable = false)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	@Column(length = 2)
	public String getDv() {
		return dv;
	}

	public void setDv(String dv) {
		this.dv = dv;
	}

	/**
	 * Limite do cheque especial da conta, considerado no saldo do extrato.
	 */
	public Double getLimiteMaximoChequeEspecial() {
		return limiteMaximoChequeEspecial;
	}

	public void setLimiteMaximoChequeEspecial(Double limiteMaximoChequeEspecial) {
		this.limiteMaximoChequeEspecial = limiteMaximoChequeEspecial;
	}
}
