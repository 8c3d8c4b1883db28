/*
 * Fiscal operation code (CFOP): the four digits, description, entry or exit, where the other party
 * is, whether it is a return, the DAPI code and whether it generates tax credit or debit.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Maps a fiscal operation code as an audited entity that Hibernate Search also indexes, so it can
 * be found by full-text queries as well as through JPA; the four-character code and the active
 * flag are indexed as whole terms for exact matching, while the description is tokenized for word
 * search.
 */
@Audited
@Indexed
@Entity
public class CFOP extends PersistentImpl {

	private static final long serialVersionUID = -2930584311846524173L;

	private String cfop;
	private String descricao;
	private EntradaSaida es;
	private ProcedenciaDestino procedenciaDestino;
	private Boolean ativo;
	private Boolean devolucao;
	private String codigoDAPI;
	private Boolean naoGerarCreditoDebitoImposto;

	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 4, nullable = false)
	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	@Field
	@Column(length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Stored as the enum's ordinal, so reordering or inserting constants in EntradaSaida would
	 * change the meaning of rows already saved; procedenciaDestino below is stored by name
	 * instead, in up to 15 characters.
	 */
	@Enumerated(EnumType.ORDINAL)
	public EntradaSaida getEs() {
		return es;
	}

	public void setEs(EntradaSaida es) {
		this.es = es;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 15)
	public ProcedenciaDestino getProcedenciaDestino() {
		return procedenciaDestino;
	}

	public void setProcedenciaDestino(ProcedenciaDestino procedenciaDestino) {
		this.procedenciaDestino = procedenciaDestino;
	}

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * These flags are Boolean wrappers, so each can be null as well as true or false, and unboxing
	 * a null one throws a NullPointerException.
	 */
	public Boolean getDevolucao() {
		return devolucao;
	}

	public void setDevolucao(Boolean devolucao) {
		this.devolucao = devolucao;
	}

	/**
	 * Up to four characters and nullable, unlike cfop, which is required.
	 */
	@Column(length = 4)
	public String getCodigoDAPI() {
		return codigoDAPI;
	}

	public void setCodigoDAPI(String codigoDAPI) {
		this.codigoDAPI = codigoDAPI;
	}

	public Boolean getNaoGerarCreditoDebitoImposto() {
		return naoGerarCreditoDebitoImposto;
	}

	public void setNaoGerarCreditoDebitoImposto(Boolean naoGerarCreditoDebitoImposto) {
		this.naoGerarCreditoDebitoImposto = naoGerarCreditoDebitoImposto;
	}
}
