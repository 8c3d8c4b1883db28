/*
 * A reason recorded for an inventory count (annual count, loss check...).
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * An entity with a single field, the text of the reason.
 */
@Entity
public class CausaInventario extends PersistentImpl {

	private static final long serialVersionUID = 473371969047437103L;

	private String descricao;

	/**
	 * The description is required and limited to 100 characters. The validator rejects a bad value
	 * before the insert, and the column also refuses null.
	 */
	@Column(length = 100, nullable = false)
	@Length(max = 100)
	@NotNull
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
