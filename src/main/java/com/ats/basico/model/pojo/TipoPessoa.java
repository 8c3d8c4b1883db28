/*
 * Legal kind of a person: Fisica (individual, CPF) or Juridica (company, CNPJ). Both carry the state
 * registration.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;

/**
 * Abstract, so only a subclass is ever stored, and under JOINED each subclass table shares its id
 * with this table's row. It is not indexed by itself: its field reaches the index only through
 * Pessoa's IndexedEmbedded.
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class TipoPessoa extends PersistentImpl {

	private static final long serialVersionUID = 2481224436829348990L;

	private String inscricaoEstadual;

	/**
	 * One untokenized term, so a search must give the registration exactly as stored, punctuation
	 * included.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 20)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}
}
