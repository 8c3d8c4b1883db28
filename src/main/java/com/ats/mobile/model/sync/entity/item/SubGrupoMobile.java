/*
 * Item subgroup as synced to the mobile devices; the group goes by id.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

public class SubGrupoMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String nome;
	private Long grupo;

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

	public Long getGrupo() {
		return grupo;
	}

	public void setGrupo(Long grupo) {
		this.grupo = grupo;
	}
}
