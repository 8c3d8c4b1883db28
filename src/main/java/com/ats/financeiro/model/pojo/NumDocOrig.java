/*
 * Entity linking a payment to the financial documents (installments) it generated.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class NumDocOrig extends PersistentImpl {

	private static final long serialVersionUID = -8546596417355727046L;

	private Pagamento pagamento;
	private Set<Documento> documentos;

	/**
	 * Lazy and without cascade, so the payment must exist before this row is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

	/**
	 * Documento owns the numDocOrig link column, so a document added here stays unlinked until
	 * that field is set; cascade ALL saves and deletes the documents with this entity, and the Set
	 * drops entries equal by equals.
	 */
	@OneToMany(mappedBy = "numDocOrig", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Set<Documento> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(Set<Documento> documentos) {
		this.documentos = documentos;
	}
}
