/*
 * Tax substitution code (CEST) of a product, synchronized to the fiscal printers.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Maps a CEST code as an audited entity that Hibernate Search indexes, with the seven-character
 * code as one exact term and the description tokenized for word search.
 */
@Audited
@Indexed
@Entity
public class Cest extends PersistentImpl {

	private static final long serialVersionUID = -7051385279004271158L;

	private String codigo;
	private String descricao;
	private Boolean sincronizadoECF;

	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 7, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Field
	@Column(length = 500)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * A plain Boolean with no index or column settings; it stays null until something sets it, and
	 * changes to it are audited like the other fields.
	 */
	public Boolean getSincronizadoECF() {
		return sincronizadoECF;
	}

	public void setSincronizadoECF(Boolean sincronizadoECF) {
		this.sincronizadoECF = sincronizadoECF;
	}
}
