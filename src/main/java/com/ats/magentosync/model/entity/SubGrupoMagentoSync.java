/*
 * Holds one sub-group record: a code, a description, a version timestamp, the parent group it
 * belongs to and an active flag. It is a plain bean with no logic. Values come in through the full
 * constructor or through setters, and neither checks for null or validates anything.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;

public class SubGrupoMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = 124397700446420486L;

	private String codigoSubGrupoResulth;
	private String descricao;
	/**
	 * The getter and setter pass this Date reference through unchanged, so a caller that changes
	 * the returned object changes this entity too.
	 */
	private Date version;
	private GrupoMagentoSync grupo;
	/**
	 * This is a Boolean wrapper, so it may be null, and unboxing it to a boolean would then throw.
	 */
	private Boolean ativo;

	public SubGrupoMagentoSync() {
		super();
	}

	/**
	 * Each argument is stored as given, and any of them may be null.
	 */
	public SubGrupoMagentoSync(String codigoSubGrupoResulth, String descricao, Date version, GrupoMagentoSync grupo, Boolean ativo) {
		super();
		this.codigoSubGrupoResulth = codigoSubGrupoResulth;
		this.descricao = descricao;
		this.version = version;
		this.grupo = grupo;
		this.ativo = ativo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

	public GrupoMagentoSync getGrupo() {
		return grupo;
	}

	public void setGrupo(GrupoMagentoSync grupo) {
		this.grupo = grupo;
	}

	public String getCodigoSubGrupoResulth() {
		return codigoSubGrupoResulth;
	}

	public void setCodigoSubGrupoResulth(String codigoSubGrupoResulth) {
		this.codigoSubGrupoResulth = codigoSubGrupoResulth;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
