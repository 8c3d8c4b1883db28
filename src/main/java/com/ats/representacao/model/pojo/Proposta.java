/*
 * A sales proposal of the representation: its number (generated, eight digits), date, customer,
 * seller, project (and the customer's own project reference), value, status and attached files.
 * A representation order is launched from a proposal whose status is marked as finalized.
 */
package com.ats.representacao.model.pojo;

import com.ats.basico.model.pojo.Anexo;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Envers keeps a revision of each change to the proposal, and Hibernate Search keeps the proposal
 * in a full-text index.
 */
@Audited
@Indexed
@Entity
public class Proposta extends PersistentImpl {

	private static final long serialVersionUID = 587670540847694213L;

	private String numeroProposta;
	private Date data;
	private Cliente cliente;
	private Vendedor vendedor;
	private Projeto projeto;
	private String projetoExterno;
	private BigDecimal valor;
	private StatusProposta status;
	private List<Anexo> anexos;

	/**
	 * Indexed untokenized, the number is a single search term, so a query matches only the whole
	 * number; the column holds at most 8 characters.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false, length = 8)
	public String getNumeroProposta() {
		return numeroProposta;
	}

	public void setNumeroProposta(String numeroProposta) {
		this.numeroProposta = numeroProposta;
	}

	/**
	 * DATE keeps only the day, so any time of day set in the Date is not stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Lazy and required: the customer is loaded on first access, which needs an open session, and
	 * a proposal cannot be saved without one.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * The project follows the same rule as the customer and the seller: it is required and loaded
	 * lazily.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Projeto getProjeto() {
		return projeto;
	}

	public void setProjeto(Projeto projeto) {
		this.projeto = projeto;
	}

	/**
	 * Unlike the number, this field keeps the default index mode and is indexed through the string
	 * bridge; the column is optional and holds up to 60 characters.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 60)
	public String getProjetoExterno() {
		return projetoExterno;
	}

	public void setProjetoExterno(String projetoExterno) {
		this.projetoExterno = projetoExterno;
	}

	/**
	 * Precision 10 with scale 2 allows up to 8 integer digits, for example 12345678.90, and the
	 * value may be left empty.
	 */
	@Column(precision = 10, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public StatusProposta getStatus() {
		return status;
	}

	public void setStatus(StatusProposta status) {
		this.status = status;
	}

	/**
	 * Revisions record the link to the attachments but not the attachments' own changes; cascade
	 * ALL makes saving, merging and removing the proposal do the same to its attachments.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	public List<Anexo> getAnexos() {
		return anexos;
	}

	public void setAnexos(List<Anexo> anexos) {
		this.anexos = anexos;
	}

}
