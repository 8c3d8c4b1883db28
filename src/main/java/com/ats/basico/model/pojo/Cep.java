/*
 * Postal code (CEP), eight digits.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Maps a postal code as a plain, unaudited entity; the mapping declares numero required, unique
 * and at most eight characters.
 */
@Entity
public class Cep extends PersistentImpl {

	private static final long serialVersionUID = -2180419574286711398L;

	private String numero;

	@Column(length = 8, nullable = false, unique = true)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}
}
