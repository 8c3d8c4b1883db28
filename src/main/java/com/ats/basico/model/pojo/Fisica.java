/*
 * Individual person: CPF, identity document and its issuer, birth date, dependents and the rural
 * producer flag.
 */
package com.ats.basico.model.pojo;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;

@Audited
@Entity
public class Fisica extends TipoPessoa {

	private static final long serialVersionUID = -6528093349174512367L;

	private String cpf;
	private String documentoid;
	private String tipoid;
	private Date dataNascimento;
	private Boolean produtorRural;
	private List<String> dependentes;

	/**
	 * Eleven characters holds the digits alone. A formatted value with dots and a dash (14
	 * characters) exceeds the column. Indexed as one term for exact lookup.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 11)
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	/**
	 * Free text of up to 20 characters. Its kind is kept in tipoid.
	 */
	@Column(length = 20)
	public String getDocumentoid() {
		return documentoid;
	}

	public void setDocumentoid(String documentoid) {
		this.documentoid = documentoid;
	}

	@Column(length = 20)
	public String getTipoid() {
		return tipoid;
	}

	public void setTipoid(String tipoid) {
		this.tipoid = tipoid;
	}

	/**
	 * TemporalType.DATE keeps only the day, so any time part of the Date is dropped when the value
	 * is saved.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	/**
	 * Boxed, so a null value is separate from false.
	 */
	public Boolean getProdutorRural() {
		return produtorRural;
	}

	public void setProdutorRural(Boolean produtorRural) {
		this.produtorRural = produtorRural;
	}

	/**
	 * Dependents are plain names, not entities, stored one row each in a collection table column
	 * "nome" of up to 100 characters. Lazy, so read them inside the session.
	 */
	@ElementCollection(fetch = FetchType.LAZY)
	@Column(name = "nome", length = 100)
	public List<String> getDependentes() {
		return dependentes;
	}

	public void setDependentes(List<String> dependentes) {
		this.dependentes = dependentes;
	}
}
