/*
 * Lot of incoming notes of a branch entered together: its documents, the entry date, whether it was
 * finalized (stock and payables generated) and whether a blind check of the quantities is pending.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Extends PersistentImpl for identity and persistence. It holds the lot header and the links to
 * its entry documents.
 */
@Entity
public class LoteNota extends PersistentImpl {

	private static final long serialVersionUID = -257324295861411664L;

	private Filial filial;
	private Date dataEntrada;
	/**
	 * A wrapper Boolean, so it can be null as well as true or false, and callers must treat null
	 * separately from false.
	 */
	private Boolean finalizado;
	/**
	 * Also a nullable Boolean. A lot created without setting it has null here, not false.
	 */
	private Boolean pendenteConferenciaCega;
	private Collection<DocumentoEntrada> documentos;

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Only the day of entry is kept, not the time.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public Boolean getFinalizado() {
		return finalizado;
	}

	public void setFinalizado(Boolean finalizado) {
		this.finalizado = finalizado;
	}

	public Boolean getPendenteConferenciaCega() {
		return pendenteConferenciaCega;
	}

	public void setPendenteConferenciaCega(Boolean pendenteConferenciaCega) {
		this.pendenteConferenciaCega = pendenteConferenciaCega;
	}

	/**
	 * The link rows live in the LoteNota_DocumentoEntrada join table, so the same document row can
	 * be linked from more than one lot. There is no cascade: documents must already be persisted,
	 * and removing one from the collection deletes only its link row, not the document.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "LoteNota_DocumentoEntrada")
	public Collection<DocumentoEntrada> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(Collection<DocumentoEntrada> documentos) {
		this.documentos = documentos;
	}
}
