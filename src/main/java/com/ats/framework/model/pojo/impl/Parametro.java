/*
 * JPA entity for one system parameter: a key, the branch it applies to (null for the global
 * value) and the value kept as text, which ParameterBOImpl converts to the type asked for.
 */
package com.ats.framework.model.pojo.impl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.annotations.Type;
import org.hibernate.validator.NotNull;

@Entity
public class Parametro extends PersistentImpl {

	private static final long serialVersionUID = -7806826366007301342L;

	private String chave;
	private Long idFilial;
	private String valor;

	@NotNull
	@Column(nullable = false)
	public String getChave() {
		return chave;
	}

	public void setChave(final String chave) {
		this.chave = chave;
	}

	/** The column the given SQL reads (the sales by product and branch query, for one). */
	@Column(name = "filial_id")
	public Long getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(final Long idFilial) {
		this.idFilial = idFilial;
	}

	@Lob
	@Type(type = "org.hibernate.type.TextType")
	public String getValor() {
		return valor;
	}

	public void setValor(final String valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		return "Parametro[" + chave + "@" + idFilial + "=" + valor + "]";
	}

}
