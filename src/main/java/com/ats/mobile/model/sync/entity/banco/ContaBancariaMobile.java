/*
 * Bank account as synced to the mobile devices; the bank branch goes by id.
 */
package com.ats.mobile.model.sync.entity.banco;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

public class ContaBancariaMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String numero;
	private String dv;
	private Long agenciaBancaria;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getDv() {
		return dv;
	}

	public void setDv(String dv) {
		this.dv = dv;
	}

	public Long getAgenciaBancaria() {
		return agenciaBancaria;
	}

	public void setAgenciaBancaria(Long agenciaBancaria) {
		this.agenciaBancaria = agenciaBancaria;
	}
}
