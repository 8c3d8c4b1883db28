/*
 * Prospective customer captured before registration. importaCliente copies it into a Cliente and
 * marks it importado.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Maps a prospective customer as an audited, indexed entity kept apart from Pessoa, owning its own
 * address, phone and mobile rows through cascading links. The code, tax id and importado flag are
 * indexed as exact terms and the name is tokenized, so searches can combine a name with the
 * importado flag.
 */
@Audited
@Indexed
@Entity
public class ClienteProspeccao extends PersistentImpl {

	private static final long serialVersionUID = -4632015874399127718L;

	private String codigo;
	private String nome;
	private String cpfCnpj;
	private String inscricaoEstadual;
	private Date dataCadastro;
	private Date dataNascimento;
	private String email;
	private Endereco endereco;
	private Telefone telefone;
	private Telefone celular;
	private Boolean importado;

	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 20)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Field
	@Column(length = 100, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Fourteen characters fit a CNPJ's digits without punctuation, and so also a CPF's eleven;
	 * formatted input with dots, slashes and dashes would exceed the column.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 14)
	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	@Column(length = 20)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	@Column(length = 100)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Lazy and cascading all operations, like the two phone links below, so the prospect owns
	 * these rows and deleting it deletes them.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Endereco getEndereco() {
		return endereco;
	}

	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}

	/**
	 * telefone and celular are two separate links to Telefone, each with its own foreign key
	 * column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Telefone getTelefone() {
		return telefone;
	}

	public void setTelefone(Telefone telefone) {
		this.telefone = telefone;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Telefone getCelular() {
		return celular;
	}

	public void setCelular(Telefone celular) {
		this.celular = celular;
	}

	/**
	 * Indexed as one exact term, so queries can match true or false; a null flag is not indexed,
	 * so a query for false does not find it.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getImportado() {
		return importado;
	}

	public void setImportado(Boolean importado) {
		this.importado = importado;
	}
}
