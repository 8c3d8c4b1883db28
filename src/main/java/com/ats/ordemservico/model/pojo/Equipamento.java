/*
 * Equipment a customer brings for service: its description, model, serial number and owner.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited and full-text indexed; the model and the owner are lazy links, loaded on first access
 * within an open session.
 */
@Audited
@Indexed
@Entity
public class Equipamento extends PersistentImpl {

	private static final long serialVersionUID = 191022701445913492L;

	private String descricao;
	private Modelo modelo;
	private String numeroSerie;
	private Pessoa pessoa;
	private Boolean ativo;

	/**
	 * Required and at most 100 characters on write; an empty string passes both checks.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@NotNull
	@Length(max = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	/**
	 * Indexed through the same bridge as the description, so serials are searchable; unlike it,
	 * this may be null, and the 60-character bound comes from the column only.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 60)
	public String getNumeroSerie() {
		return numeroSerie;
	}

	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	/**
	 * No validator requires an owner, so equipment may be saved without one.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Indexed as one untokenized term, so searches can filter on exactly true or false.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
