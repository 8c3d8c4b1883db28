/*
 * Country as synced to the mobile devices.
 */
package com.ats.mobile.model.sync.entity.geo;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

/**
 * Carries only a name. States point to a country through EstadoMobile.pais, so a country never
 * lists its states.
 */
public class PaisMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String nome;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
