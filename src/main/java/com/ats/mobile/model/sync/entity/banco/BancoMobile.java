/*
 * Bank as synced to the mobile devices.
 */
package com.ats.mobile.model.sync.entity.banco;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

/**
 * Carries only code and name. Branches point to a bank through AgenciaBancariaMobile.banco, so the
 * bank keeps no list of its branches.
 */
public class BancoMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String nome;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
