/*
 * A person that intermediates payments (card administrator, finance company or agreement): its kind,
 * the short name (apelido) the selection lists show, whether it is active as intermediary and its
 * cash account.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.enumeration.TipoIntermediador;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.validator.Length;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Subclass of Pessoa, so an intermediary is also a person and shares Pessoa's identity and
 * inheritance mapping; only the four properties below are added on top of it.
 */
@Entity
public class IntermediadorFinanceiro extends Pessoa {

	private static final long serialVersionUID = 1667927078655309238L;

	private TipoIntermediador tipoIntermediador;
	private String apelido;
	private Boolean intermediadorAtivo;
	private ContaCaixa contaCaixa;

	/**
	 * Stored as the constant's ordinal position, so inserting or reordering constants in
	 * TipoIntermediador silently changes the kind of existing rows; new constants belong at the
	 * end.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column
	public TipoIntermediador getTipoIntermediador() {
		return tipoIntermediador;
	}

	public void setTipoIntermediador(TipoIntermediador tipoIntermediador) {
		this.tipoIntermediador = tipoIntermediador;
	}

	/**
	 * The validator and the column both cap the name at 40 characters; keep the two limits equal
	 * when changing either.
	 */
	@Length(max = 40)
	@Column(length = 40)
	public String getApelido() {
		return apelido;
	}

	public void setApelido(String apelido) {
		this.apelido = apelido;
	}

	/**
	 * Boolean wrapper, so null is a third state besides true and false and must be checked before
	 * unboxing.
	 */
	@Column
	public Boolean getIntermediadorAtivo() {
		return intermediadorAtivo;
	}

	public void setIntermediadorAtivo(Boolean intermediadorAtivo) {
		this.intermediadorAtivo = intermediadorAtivo;
	}

	/**
	 * Lazily loaded; with NOT_AUDITED, Envers records only which account was linked, and an old
	 * revision resolves to the account's current state.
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
