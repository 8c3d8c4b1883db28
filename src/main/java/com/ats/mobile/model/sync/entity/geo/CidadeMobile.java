/*
 * City as synced to the mobile devices; the state goes by id.
 */
package com.ats.mobile.model.sync.entity.geo;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

public class CidadeMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String nome;
	private Long estado;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Long getEstado() {
		return estado;
	}

	public void setEstado(Long estado) {
		this.estado = estado;
	}
}
