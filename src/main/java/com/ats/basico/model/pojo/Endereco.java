/*
 * Postal address: street type and name, number, complement, district, postal code and city.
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
 * Each change to an address is audited, while the Cep and Cidade links keep only their ids in
 * revisions.
 */
@Audited
@Entity
public class Endereco extends PersistentImpl {

	private static final long serialVersionUID = -7165234116280741470L;

	/**
	 * Free text of up to 30 characters, held apart from the linked Cep and Cidade.
	 */
	private String tipo;
	private String logradouro;
	private String numero;
	private String complemento;
	private String bairro;
	private Cep cep;
	private Cidade cidade;

	@Column(length = 30)
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	@Column(length = 100)
	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	/**
	 * Kept as text, so entries that are not purely numeric are accepted, up to 10 characters.
	 */
	@Column(length = 10)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	@Column(length = 60)
	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	@Column(length = 60)
	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	/**
	 * Lazy and NOT_AUDITED. Revisions store only the Cep id, so reading an old revision returns
	 * the Cep as it is now, not as it was then.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Cep getCep() {
		return cep;
	}

	public void setCep(Cep cep) {
		this.cep = cep;
	}

	/** Eager, with its state: the branch of the session and the people of a screen are read detached in later requests. */
	@ManyToOne(fetch = FetchType.EAGER)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Cidade getCidade() {
		return cidade;
	}

	/**
	 * No cascade is declared, so a Cidade that was never persisted makes the flush fail.
	 */
	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
}
