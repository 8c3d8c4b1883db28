/*
 * Family of items, a grouping across groups.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Adds a mandatory code to the fields inherited from CadastroBase. The entity is audited and
 * indexed for search.
 */
@Audited
@Indexed
@Entity
public class Familia extends CadastroBase {

	private static final long serialVersionUID = -7735150430658151102L;

	private String codigo;

	/**
	 * UN_TOKENIZED indexes the whole code as one term, so a search must match the full code. The
	 * column holds up to 10 characters and rejects null.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 10, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
