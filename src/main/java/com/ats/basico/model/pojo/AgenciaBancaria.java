/*
 * Bank branch with its code, check digit and name.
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
 * Maps a bank branch to an audited JPA entity, with the mapping annotations on the getters rather
 * than on the fields; Envers writes a revision row whenever the code, check digit, name or bank
 * link changes.
 */
@Audited
@Entity
public class AgenciaBancaria extends PersistentImpl {

	private static final long serialVersionUID = 233211207555630459L;

	private Banco banco;
	private String codigo;
	private String dv;
	private String nome;

	/**
	 * Lazy, so loading a branch does not load its bank; NOT_AUDITED makes a revision keep only the
	 * bank's id and resolve it to the current bank row, not to the bank as it was then.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	@Column(length = 10, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(length = 2)
	public String getDv() {
		return dv;
	}

	public void setDv(String dv) {
		this.dv = dv;
	}

	@Column(length = 60)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
