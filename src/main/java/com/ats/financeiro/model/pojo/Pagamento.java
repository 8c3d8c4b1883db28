/*
 * Entity of a payment agreement (of a fiscal document, an order or a batch of documents): its date,
 * payment condition, installments, remark and the documents it generated.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;

/**
 * The installments and source document numbers are owned on their side through a pagamento
 * property, so each child must have its pagamento set for the link to be stored.
 */
@Entity
public class Pagamento extends PersistentImpl {

	private static final long serialVersionUID = 3455399919176744494L;

	private Date data;
	private CondicaoPagamento condicaoPagamento;
	private String observacao;
	private Collection<Parcela> parcelas;
	private Collection<NumDocOrig> documentosOrigem;

	/**
	 * Stored as a date only, so the time of day is not kept.
	 */
	@Temporal(TemporalType.DATE)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Loaded lazily, so first access must happen while the session is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public CondicaoPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	/**
	 * The validator and the column width agree at 255 characters.
	 */
	@Length(max = 255)
	@Column(length = 255)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * mappedBy makes Parcela.pagamento the owning side, so adding an installment here without
	 * setting that field leaves it unlinked. Cascade ALL saves and deletes installments with the
	 * payment, and they load ordered by due date.
	 */
	@OneToMany(mappedBy = "pagamento", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@OrderBy("dataVencimento")
	public Collection<Parcela> getParcelas() {
		return parcelas;
	}

	public void setParcelas(Collection<Parcela> parcelas) {
		this.parcelas = parcelas;
	}

	/**
	 * Same ownership and cascade as the installments, but with no declared order.
	 */
	@OneToMany(mappedBy = "pagamento", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<NumDocOrig> getDocumentosOrigem() {
		return documentosOrigem;
	}

	public void setDocumentosOrigem(Collection<NumDocOrig> documentosOrigem) {
		this.documentosOrigem = documentosOrigem;
	}
}
