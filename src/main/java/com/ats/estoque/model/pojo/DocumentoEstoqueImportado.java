/*
 * A spreadsheet import of stock entries: who imported it, when, and the adjustment lines it made.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The entity keeps the user, the import time and the adjustment lines created from the
 * spreadsheet.
 */
@Entity
public class DocumentoEstoqueImportado extends PersistentImpl {

	private static final long serialVersionUID = 257204098063423642L;

	private Usuario usuario;
	private Date dataImportacao;
	private List<AcertoEstoque> documentosImportados;

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataImportacao() {
		return dataImportacao;
	}

	public void setDataImportacao(Date dataImportacao) {
		this.dataImportacao = dataImportacao;
	}

	/**
	 * This one-to-many uses a join table rather than mappedBy, so AcertoEstoque holds no reference
	 * back. Cascade ALL saves and deletes the lines with the import. Without orphanRemoval,
	 * dropping a line from the list removes only its join row.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinTable(name = "DocumentoEstoqueImportado_AcertoEstoque")
	public List<AcertoEstoque> getDocumentosImportados() {
		return documentosImportados;
	}

	public void setDocumentosImportados(List<AcertoEstoque> documentosImportados) {
		this.documentosImportados = documentosImportados;
	}

}
