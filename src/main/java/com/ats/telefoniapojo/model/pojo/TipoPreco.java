/*
 * A kind of price of the carrier's price tables (such as cash or instalments), with its official
 * code.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited entity with two required strings. The validator checks both and the table declares them
 * not null.
 */
@Audited
@Entity
public class TipoPreco extends PersistentImpl {

	private static final long serialVersionUID = 1105736234051604063L;

	private String codigoOficial;
	private String descricao;

	/**
	 * The code is capped at 20 characters and the description at 100, and a longer value fails
	 * validation before the insert.
	 */
	@NotNull
	@Length(max = 20)
	@Column(nullable = false, length = 20)
	public String getCodigoOficial() {
		return codigoOficial;
	}

	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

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
