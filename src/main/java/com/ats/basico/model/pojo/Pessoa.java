/*
 * A person the company deals with: customer, supplier, branch, seller, carrier or professional. Each
 * role is a subclass with its own table (JOINED). The person holds its code, name, contact data,
 * address, tax flags and its kind (Fisica or Juridica) in tipoPessoa.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Envers writes a revision row for each change, and Hibernate Search keeps an index entry per
 * person. With JOINED, a subclass such as Profissional keeps only its own columns in its own
 * table, sharing the id of the Pessoa row. Loading one therefore reads both tables, and a query on
 * Pessoa joins every subclass table to learn the concrete class.
 */
@Audited
@Indexed
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Pessoa extends PersistentImpl {

	private static final long serialVersionUID = -3161585331298217946L;

	private String codigo;
	private String nome;
	private Boolean ativo;
	private Boolean bloqueado;
	private String alerta;
	private Boolean bloqueiaVendaChequeReceber;
	private String email;
	private TipoPessoa tipoPessoa;
	private Endereco endereco;
	private Telefone telefone;
	private Telefone celular;
	private Telefone fax;
	private Collection<Contato> contatos;
	private Segmento segmento;
	private RegimeTributario regimeTributario;
	private Boolean retemISS;
	private Boolean retemPisCofinsCsll;
	private Boolean sempreReterIR;
	private Boolean sincronizadoECF;

	/**
	 * Indexed as one untokenized term, so a search hits only the exact whole code. The unique
	 * constraint is on the Pessoa table, so no two persons of any role can share a code, while the
	 * column itself accepts null.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 20, unique = true)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Required and at most 100 characters, so the database rejects a save with no name; it is
	 * indexed through StringFieldBridge instead of the default bridge.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 100, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Indexed as one untokenized term, so index searches can filter on active persons; a null
	 * value adds no term and matches neither true nor false.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Not indexed, so blocked persons can be filtered only by database queries; the wrapper type
	 * lets it be null, which is distinct from false.
	 */
	public Boolean getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	@Column(length = 500)
	public String getAlerta() {
		return alerta;
	}

	public void setAlerta(String alerta) {
		this.alerta = alerta;
	}

	public Boolean getBloqueiaVendaChequeReceber() {
		return bloqueiaVendaChequeReceber;
	}

	public void setBloqueiaVendaChequeReceber(Boolean bloqueiaVendaChequeReceber) {
		this.bloqueiaVendaChequeReceber = bloqueiaVendaChequeReceber;
	}

	@Column(length = 100)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Eager: the callers tell the kind of person apart by its class (instanceof Fisica or Juridica), which a lazy
	 * proxy of TipoPessoa would hide.
	 */
	@IndexedEmbedded(depth = 1)
	@OneToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	public TipoPessoa getTipoPessoa() {
		// With cascade ALL, persisting, merging or deleting the person does the same to this
		// TipoPessoa, and its state registration is indexed with the person under the tipoPessoa.
		// prefix.
		return tipoPessoa;
	}

	public void setTipoPessoa(TipoPessoa tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	/**
	 * Eager, as the customer's other addresses: the rules of a save read the address of a person opened in an earlier
	 * request.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	public Endereco getEndereco() {
		// Cascade ALL: a new Endereco set here is saved along with the person, and deleting the
		// person deletes it as well.
		return endereco;
	}

	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}

	/**
	 * Phone, mobile and fax are three separate Telefone rows, each with its own foreign key. Being
	 * lazy, each is a proxy that must be read while the session is open, or Hibernate throws
	 * LazyInitializationException.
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

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Telefone getFax() {
		return fax;
	}

	public void setFax(Telefone fax) {
		this.fax = fax;
	}

	/**
	 * The foreign key sits on Contato.pessoa, so a contact added here must also have its pessoa
	 * set, or the link is not written. With orphanRemoval, a contact taken out of this collection
	 * is deleted at flush.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pessoa")
	public Collection<Contato> getContatos() {
		return contatos;
	}

	public void setContatos(Collection<Contato> contatos) {
		this.contatos = contatos;
	}

	/**
	 * No cascade, so the Segmento must already be saved. Audit rows keep only its id, so a past
	 * revision shows the Segmento as it is now.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Segmento getSegmento() {
		return segmento;
	}

	public void setSegmento(Segmento segmento) {
		this.segmento = segmento;
	}

	/**
	 * Stored as the constant's name in up to 25 characters, so renaming a RegimeTributario
	 * constant leaves old rows unreadable, while reordering constants is harmless.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 25)
	public RegimeTributario getRegimeTributario() {
		return regimeTributario;
	}

	public void setRegimeTributario(RegimeTributario regimeTributario) {
		this.regimeTributario = regimeTributario;
	}

	public Boolean getRetemISS() {
		return retemISS;
	}

	public void setRetemISS(Boolean retemISS) {
		this.retemISS = retemISS;
	}

	public Boolean getRetemPisCofinsCsll() {
		return retemPisCofinsCsll;
	}

	public void setRetemPisCofinsCsll(Boolean retemPisCofinsCsll) {
		this.retemPisCofinsCsll = retemPisCofinsCsll;
	}

	public Boolean getSempreReterIR() {
		return sempreReterIR;
	}

	public void setSempreReterIR(Boolean sempreReterIR) {
		this.sempreReterIR = sempreReterIR;
	}

	/**
	 * Marcada quando a pessoa foi enviada ao ECF e ele confirmou o recebimento.
	 */
	public Boolean getSincronizadoECF() {
		return sincronizadoECF;
	}

	public void setSincronizadoECF(Boolean sincronizadoECF) {
		this.sincronizadoECF = sincronizadoECF;
	}
}
