/*
 * ICMS tax situation code (CST) with the CFOPs allowed for entries and for exits, the DAPI code and
 * where the untaxed ICMS and IPI values go in the fiscal books.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Maps an ICMS tax situation code as an audited, full-text indexed entity with two separate CFOP
 * lists, one for entry operations in cst_cfopentrada and one for exit operations in cst_cfopsaida,
 * so the same CFOP may sit in both without clashing; the IsentoOutras settings are kept apart for
 * ICMS and for IPI.
 */
@Audited
@Indexed
@Entity
public class CST extends PersistentImpl {

	private static final long serialVersionUID = 2955951535970429835L;

	private String codigoCST;
	private String descricao;
	private Boolean ativo;
	private String codigoDAPI;
	private IsentoOutras isentoOutrasICMS;
	private IsentoOutras isentoOutrasIPI;
	private Boolean sincronizadoECF;
	private List<CFOP> cfopsEntrada;
	private List<CFOP> cfopsSaida;

	/**
	 * Indexed as a single term, so a search must give the whole code to match; required and at
	 * most three characters.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 3, nullable = false)
	public String getCodigoCST() {
		return codigoCST;
	}

	public void setCodigoCST(String codigoCST) {
		this.codigoCST = codigoCST;
	}

	@Column(length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@Column(length = 4)
	public String getCodigoDAPI() {
		return codigoDAPI;
	}

	public void setCodigoDAPI(String codigoDAPI) {
		this.codigoDAPI = codigoDAPI;
	}

	/**
	 * Stored by enum name in a ten-character column, so renaming an IsentoOutras constant breaks
	 * rows already saved while reordering the constants does not; the IPI setting below is stored
	 * the same way.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	public IsentoOutras getIsentoOutrasICMS() {
		return isentoOutrasICMS;
	}

	public void setIsentoOutrasICMS(IsentoOutras isentoOutrasICMS) {
		this.isentoOutrasICMS = isentoOutrasICMS;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	public IsentoOutras getIsentoOutrasIPI() {
		return isentoOutrasIPI;
	}

	public void setIsentoOutrasIPI(IsentoOutras isentoOutrasIPI) {
		this.isentoOutrasIPI = isentoOutrasIPI;
	}

	/**
	 * Only a getter and a setter here; nothing in this class sets or clears it when the other
	 * fields change.
	 */
	public Boolean getSincronizadoECF() {
		return sincronizadoECF;
	}

	public void setSincronizadoECF(Boolean sincronizadoECF) {
		this.sincronizadoECF = sincronizadoECF;
	}

	/**
	 * Mapped as a List without an order column, so Hibernate treats it as a bag: order is not
	 * guaranteed across loads, and removing one element rewrites the join rows; the exit list
	 * below behaves the same.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "cst_cfopentrada")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public List<CFOP> getCfopsEntrada() {
		return cfopsEntrada;
	}

	public void setCfopsEntrada(List<CFOP> cfopsEntrada) {
		this.cfopsEntrada = cfopsEntrada;
	}

	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "cst_cfopsaida")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public List<CFOP> getCfopsSaida() {
		return cfopsSaida;
	}

	public void setCfopsSaida(List<CFOP> cfopsSaida) {
		this.cfopsSaida = cfopsSaida;
	}
}
