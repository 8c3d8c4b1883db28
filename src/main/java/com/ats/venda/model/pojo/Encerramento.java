/*
 * Closing (billing) of a sales document: when and under which number it was closed, whether the
 * change becomes a customer credit, the payment forms used and the cash movements it generated.
 * Closings of orders, of invoices and of coupons are subclasses (JOINED inheritance).
 */
package com.ats.venda.model.pojo;

import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Payment forms cascade fully with the closing, while cash movements and credits are linked
 * without cascade.
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Encerramento extends PersistentImpl {

	private static final long serialVersionUID = 178600137178033746L;

	/**
	 * Stored as given; nothing here makes the number unique or sequential.
	 */
	private Integer numeroEncerramento;
	private Date dataEncerramento;
	private Boolean geraCredito;
	private Set<FormaPagamentoPedido> formasPagamento;
	private Set<MovimentoCaixa> caixasGerados;

	public Integer getNumeroEncerramento() {
		return numeroEncerramento;
	}

	public void setNumeroEncerramento(Integer numeroEncerramento) {
		this.numeroEncerramento = numeroEncerramento;
	}

	/**
	 * Kept as a TIMESTAMP, so both the date and the time of the closing are stored.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataEncerramento() {
		return dataEncerramento;
	}

	public void setDataEncerramento(Date dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}

	/**
	 * geraCredito is a nullable Boolean, so a loaded closing may hold null, which is distinct from
	 * false.
	 */
	public Boolean getGeraCredito() {
		return geraCredito;
	}

	public void setGeraCredito(Boolean geraCredito) {
		this.geraCredito = geraCredito;
	}

	/**
	 * Each FormaPagamentoPedido owns the link through its encerramento field, in column
	 * encerramentoPedido_id, and must point back at this closing. Cascade ALL saves and deletes
	 * them with it, and Hibernate loads them ordered by sequencia into an ordered set.
	 */
	@OneToMany(mappedBy = "encerramento", cascade = CascadeType.ALL)
	@OrderBy("sequencia")
	public Set<FormaPagamentoPedido> getFormasPagamento() {
		return formasPagamento;
	}

	public void setFormasPagamento(Set<FormaPagamentoPedido> formasPagamento) {
		this.formasPagamento = formasPagamento;
	}

	/**
	 * Cash movements sit in join table Encerramento_MovimentoCaixa with no cascade and no audit.
	 * They must already be saved, and revisions of a closing do not list them.
	 */
	@ManyToMany
	@JoinTable(name = "Encerramento_MovimentoCaixa")
	@NotAudited
	public Set<MovimentoCaixa> getCaixasGerados() {
		return caixasGerados;
	}

	public void setCaixasGerados(Set<MovimentoCaixa> caixasGerados) {
		this.caixasGerados = caixasGerados;
	}
}
