/*
 * Grade value (a size, a colour...) of one dimension of the product grids.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Indexed;

/**
 * Extends PersistentImpl directly rather than CadastroBase, so it declares its own description and
 * active flag.
 */
@Audited
@Indexed
@Entity
public class Grade extends PersistentImpl {

	private static final long serialVersionUID = -4290566301834466781L;

	private String descricao;
	private String descricaoResumida;
	private Integer dimensao;
	private Boolean ativo;

	@Field
	@Column(length = 40, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Optional short form of the description, up to 10 characters.
	 */
	@Column(length = 10)
	public String getDescricaoResumida() {
		return descricaoResumida;
	}

	public void setDescricaoResumida(String descricaoResumida) {
		this.descricaoResumida = descricaoResumida;
	}

	/**
	 * Number of the grid dimension this value belongs to. Nothing here limits its range.
	 */
	public Integer getDimensao() {
		return dimensao;
	}

	public void setDimensao(Integer dimensao) {
		this.dimensao = dimensao;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
