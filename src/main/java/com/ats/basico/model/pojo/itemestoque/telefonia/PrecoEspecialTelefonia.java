/*
 * Special telephony price of an order item.
 */
package com.ats.basico.model.pojo.itemestoque.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Audited JPA entity whose only own field is a name. Whatever else it persists comes from
 * PersistentImpl.
 */
@Audited
@Entity
public class PrecoEspecialTelefonia extends PersistentImpl {

	private static final long serialVersionUID = -671120911229186047L;

	private String nome;

	/**
	 * The mapped column holds at most 60 characters and is declared not null, so saving a row
	 * without a name fails.
	 */
	@Column(length = 60, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
