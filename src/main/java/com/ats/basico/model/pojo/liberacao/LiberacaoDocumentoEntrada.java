/*
 * Release of an entry document that differs from its purchase order: the document number and
 * series, the purchase order number, the supplier and the branch.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Audited subclass of DadosLiberacao in its own joined table. It describes an entry document by
 * number, series, purchase order number, supplier and branch.
 */
@Audited
@Entity
public class LiberacaoDocumentoEntrada extends DadosLiberacao {

	private static final long serialVersionUID = 2547385576830160088L;

	/**
	 * The document and purchase order numbers are strings of up to 20 characters, and the series
	 * up to 5. Leading zeros and letters are kept exactly as typed.
	 */
	private String numeroDocumento;
	private String serie;
	private String numeroOrdemCompra;
	/**
	 * Supplier and branch are lazy links whose targets are not audited, so envers keeps only their
	 * ids in each revision.
	 */
	private Pessoa fornecedor;
	/**
	 * This branch is separate from the filial of the owning Liberacao, and nothing ties the two
	 * together.
	 */
	private Filial filial;

	@Column(length = 20)
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	@Column(length = 5)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@Column(length = 20)
	public String getNumeroOrdemCompra() {
		return numeroOrdemCompra;
	}

	public void setNumeroOrdemCompra(String numeroOrdemCompra) {
		this.numeroOrdemCompra = numeroOrdemCompra;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
