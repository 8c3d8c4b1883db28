/*
 * A kind of amount (verba) that a phone carrier pays or charges the shop, such as a commission or
 * a bonus, as the verba spreadsheets name it.
 */
package com.ats.operadora.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
public class VerbaTelefonia extends PersistentImpl {

	private static final long serialVersionUID = -2937440717312806165L;

	private String codigo;
	private String descricao;

	@NotNull
	@Length(max = 20)
	@Column(nullable = false, length = 20, unique = true)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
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
