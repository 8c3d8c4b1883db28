/*
 * Contact person of a Pessoa: name, role, kind, phones, e-mail and whether it receives the
 * invoices.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Envers records a revision for each change to a contact, and Hibernate maps the columns from the
 * annotated getters below.
 */
@Audited
@Entity
public class Contato extends PersistentImpl {

	/**
	 * Fixed value so that serialized contacts stay readable between builds; changing it makes
	 * earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1505853377570508841L;

	private String nome;
	private String cargo;
	private TipoContato tipo;
	private String email;
	private Boolean enviarNf;
	private Telefone telefone;
	private Telefone celular;
	private Telefone fax;
	private Pessoa pessoa;

	/**
	 * NOT NULL column of at most 100 characters, so a contact cannot be saved without a name.
	 */
	@Column(length = 100, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Column(length = 60)
	public String getCargo() {
		return cargo;
	}

	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

	/**
	 * Stored by constant name rather than ordinal. Reordering the enum keeps existing rows valid,
	 * but renaming a constant leaves rows that no longer map. Names longer than 30 characters do
	 * not fit.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public TipoContato getTipo() {
		return tipo;
	}

	public void setTipo(TipoContato tipo) {
		this.tipo = tipo;
	}

	@Column(length = 100)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Boxed flag, so null (never set) is distinct from false. Unboxing it directly in a condition
	 * throws NullPointerException.
	 */
	public Boolean getEnviarNf() {
		return enviarNf;
	}

	public void setEnviarNf(Boolean enviarNf) {
		this.enviarNf = enviarNf;
	}

	/**
	 * Cascade ALL: persisting, merging or removing the contact does the same to this phone. Lazy,
	 * so it must be read while the session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Telefone getTelefone() {
		return telefone;
	}

	public void setTelefone(Telefone telefone) {
		this.telefone = telefone;
	}

	/**
	 * Same cascade and lazy loading as the main phone.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Telefone getCelular() {
		return celular;
	}

	public void setCelular(Telefone celular) {
		this.celular = celular;
	}

	/**
	 * Same cascade and lazy loading as the main phone.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Telefone getFax() {
		return fax;
	}

	public void setFax(Telefone fax) {
		this.fax = fax;
	}

	/**
	 * No cascade: the owning person must already be persisted, and removing the contact leaves
	 * that person in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
