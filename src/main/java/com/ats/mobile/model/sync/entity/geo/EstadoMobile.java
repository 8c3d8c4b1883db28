/*
 * State as synced to the mobile devices; the country goes by id.
 */
package com.ats.mobile.model.sync.entity.geo;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

public class EstadoMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String nome;
	private String uf;
	private Long pais;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public Long getPais() {
		return pais;
	}

	public void setPais(Long pais) {
		this.pais = pais;
	}
}
