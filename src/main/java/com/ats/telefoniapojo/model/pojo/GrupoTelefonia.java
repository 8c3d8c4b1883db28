/*
 * A group of telephony items, as the carriers classify them.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited entity with a single required description and plain accessors.
 */
@Audited
@Entity
public class GrupoTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 3750971704899813792L;

	private String descricao;

	/**
	 * The validator rejects a null value and the schema declares the column not null. Text longer
	 * than 100 characters fails validation.
	 */
	@NotNull
	@Length(max = 100)
	@Column(nullable = false, length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
