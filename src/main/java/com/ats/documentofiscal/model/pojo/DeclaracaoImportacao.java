/*
 * Import declaration (DI/DSI/DA/DRI-E) of an own incoming document: number, registration and
 * clearance data, the AFRMM value, the transport route and the additions (items).
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class DeclaracaoImportacao extends PersistentImpl {

	private static final long serialVersionUID = 326300945857234167L;

	/**
	 * This side holds the foreign key to the document in this table, and the document is loaded
	 * lazily.
	 */
	private DocumentoFiscal documento;
	private String numero;
	private Date dataRegistro;
	private String localDesembaraco;
	private Estado ufDesembaraco;
	private Date dataDesembaraco;
	private BigDecimal valorARFMM;
	private Integer viaTransporte;
	/**
	 * mappedBy leaves the join column to each item, so an added item must also point back through
	 * its declaracaoImportacao, since adding it to the list alone writes nothing. Cascade ALL with
	 * orphanRemoval saves the items together with the declaration and deletes any item taken out
	 * of the list.
	 */
	private List<ItemDeclaracaoImportacao> itens;

	@ManyToOne(fetch = FetchType.LAZY)
	public DocumentoFiscal getDocumento() {
		return documento;
	}

	public void setDocumento(DocumentoFiscal documento) {
		this.documento = documento;
	}

	/**
	 * The number holds at most 12 characters.
	 */
	@Column(length = 12)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	/**
	 * A DATE column keeps only the day, so any time of day is dropped. The same holds for
	 * dataDesembaraco.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataRegistro() {
		return dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	@Column(length = 60)
	public String getLocalDesembaraco() {
		return localDesembaraco;
	}

	public void setLocalDesembaraco(String localDesembaraco) {
		this.localDesembaraco = localDesembaraco;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Estado getUfDesembaraco() {
		return ufDesembaraco;
	}

	public void setUfDesembaraco(Estado ufDesembaraco) {
		this.ufDesembaraco = ufDesembaraco;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataDesembaraco() {
		return dataDesembaraco;
	}

	public void setDataDesembaraco(Date dataDesembaraco) {
		this.dataDesembaraco = dataDesembaraco;
	}

	/**
	 * The value column keeps two decimals and up to 13 integer digits.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorARFMM() {
		return valorARFMM;
	}

	public void setValorARFMM(BigDecimal valorARFMM) {
		this.valorARFMM = valorARFMM;
	}

	/**
	 * Stored as a raw integer code, and this class does not limit its range.
	 */
	public Integer getViaTransporte() {
		return viaTransporte;
	}

	public void setViaTransporte(Integer viaTransporte) {
		this.viaTransporte = viaTransporte;
	}

	/**
	 * Typed by the caller, so a popup of a subtype of the item reads the same list as its own line
	 * type.
	 */
	@SuppressWarnings("unchecked")
	@OneToMany(mappedBy = "declaracaoImportacao", targetEntity = ItemDeclaracaoImportacao.class, cascade = CascadeType.ALL, orphanRemoval = true)
	public <T extends ItemDeclaracaoImportacao> List<T> getItens() {
		// The cast is unchecked, because of erasure, so a wrong element type fails only when a
		// caller reads an element as T. The list is null until setItens is called, because the
		// class never creates one.
		return (List<T>) itens;
	}

	/**
	 * Keeps the list it is given as it is, without copying it.
	 */
	public void setItens(List<ItemDeclaracaoImportacao> itens) {
		this.itens = itens;
	}
}
