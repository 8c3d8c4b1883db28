/*
 * City with its IBGE code, its state and its country.
 */
package com.ats.basico.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Maps a city as an audited, indexed entity that takes nome and ativo from CadastroBase and adds
 * the IBGE code and links to a state and a country.
 */
@Audited
@Indexed
@Entity
public class Cidade extends CadastroBase {

	private static final long serialVersionUID = 765345404385595249L;

	private Integer codigoIBGE;
	private Estado estado;
	private Pais pais;

	/**
	 * Indexed as one exact term.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Integer getCodigoIBGE() {
		return codigoIBGE;
	}

	public void setCodigoIBGE(Integer codigoIBGE) {
		this.codigoIBGE = codigoIBGE;
	}

	/**
	 * Eager, unlike the country link below, so loading a city always loads its state as well, in
	 * the same query or a follow-up one.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Pais getPais() {
		return pais;
	}

	public void setPais(Pais pais) {
		this.pais = pais;
	}
}
