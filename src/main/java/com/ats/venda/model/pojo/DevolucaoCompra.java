/*
 * Return of a purchase made through a typed outgoing invoice: the entry notes it returns goods
 * from, the items returned, and whether it was deleted.
 */
package com.ats.venda.model.pojo;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * The return is audited, but its links to entry notes are not.
 */
@Audited
@Entity
public class DevolucaoCompra extends PersistentImpl {

	private static final long serialVersionUID = 436753918609757023L;

	private Set<DocumentoEntrada> documentosEntrada;
	private Set<ItemDevolucaoCompra> itensDevolvidos;
	private Boolean excluido;

	@ManyToMany
	@JoinTable(name = "DevolucaoCompra_DocumentoEntrada")
	@NotAudited
	public Set<DocumentoEntrada> getDocumentosEntrada() {
		return documentosEntrada;
	}

	public void setDocumentosEntrada(Set<DocumentoEntrada> documentosEntrada) {
		this.documentosEntrada = documentosEntrada;
	}

	/**
	 * Each item owns the link through its devolucaoCompra field, so an item added to this set must
	 * also have that field set to this return, or its foreign key is saved empty. Saving or
	 * deleting the return cascades to its items.
	 */
	@OneToMany(mappedBy = "devolucaoCompra", cascade = CascadeType.ALL)
	public Set<ItemDevolucaoCompra> getItensDevolvidos() {
		return itensDevolvidos;
	}

	public void setItensDevolvidos(Set<ItemDevolucaoCompra> itensDevolvidos) {
		this.itensDevolvidos = itensDevolvidos;
	}

	/**
	 * excluido is a nullable Boolean, so a row can hold null, which is distinct from false.
	 */
	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
