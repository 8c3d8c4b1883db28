/*
 * An operator extract spreadsheet imported for a cycle: who imported it, when, from which file,
 * its kind, and its commission or price (refund) lines.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoExtrato;

import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * An audited entity; its lines are children through the two collections and go with it under
 * cascade.
 */
@Audited
@Entity
public class ImportacaoExtrato extends PersistentImpl {

	private static final long serialVersionUID = 916680769799243018L;

	/**
	 * Inverse side (mappedBy): the key is stored in CicloImportacao, so setting only this field
	 * links nothing in the database.
	 */
	private CicloImportacao cicloImportacao;
	/**
	 * Held apart from CicloImportacao.tipoExtrato, and nothing here keeps the two equal.
	 */
	private TipoExtrato tipoExtrato;
	/**
	 * TIMESTAMP keeps the date and time of the import.
	 */
	private Date dataImportacao;
	/**
	 * Spreadsheet file name as given, with no check.
	 */
	private String nomePlanilha;
	private Usuario usuario;
	private Collection<ItemExtratoComissao> colecaoItemComissao;
	private Collection<ItemExtratoPrice> colecaoItemPrice;

	@OneToOne(mappedBy = "importacaoExtrato")
	public CicloImportacao getCicloImportacao() {
		return cicloImportacao;
	}

	public void setCicloImportacao(CicloImportacao cicloImportacao) {
		this.cicloImportacao = cicloImportacao;
	}

	@Enumerated(EnumType.STRING)
	public TipoExtrato getTipoExtrato() {
		return tipoExtrato;
	}

	public void setTipoExtrato(TipoExtrato tipoExtrato) {
		this.tipoExtrato = tipoExtrato;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataImportacao() {
		return dataImportacao;
	}

	public void setDataImportacao(Date dataImportacao) {
		this.dataImportacao = dataImportacao;
	}

	public String getNomePlanilha() {
		return nomePlanilha;
	}

	public void setNomePlanilha(String nomePlanilha) {
		this.nomePlanilha = nomePlanilha;
	}

	/**
	 * Audited with target NOT_AUDITED, so revisions keep the user's key without Usuario being
	 * audited.
	 */
	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Owned by ItemExtratoComissao.importacaoExtrato; cascade ALL saves and deletes the lines with
	 * the extract.
	 */
	@OneToMany(mappedBy = "importacaoExtrato", cascade = CascadeType.ALL)
	public Collection<ItemExtratoComissao> getColecaoItemComissao() {
		return colecaoItemComissao;
	}

	public void setColecaoItemComissao(Collection<ItemExtratoComissao> colecaoItemComissao) {
		this.colecaoItemComissao = colecaoItemComissao;
	}

	/**
	 * Mapped apart from the commission lines in the same way, so nothing here stops one extract
	 * from holding lines of both kinds.
	 */
	@OneToMany(mappedBy = "importacaoExtrato", cascade = CascadeType.ALL)
	public Collection<ItemExtratoPrice> getColecaoItemPrice() {
		return colecaoItemPrice;
	}

	public void setColecaoItemPrice(Collection<ItemExtratoPrice> colecaoItemPrice) {
		this.colecaoItemPrice = colecaoItemPrice;
	}
}
