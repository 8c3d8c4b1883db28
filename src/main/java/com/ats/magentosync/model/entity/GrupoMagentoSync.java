/*
 * Holds one group record: a string code, a description, a version date and an active flag.
 * ProdutoMagentoSync refers to a whole object of this type through its grupo field.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;

public class GrupoMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = -1603195114839986959L;

	/**
	 * The code is a String, unlike the Long ids used by the grade and category records.
	 */
	private String codigoGrupoResulth;

	private String descricao;

	private Date version;

	/**
	 * Boolean wrapper: null means unset and is not the same as false.
	 */
	private Boolean ativo;

	public GrupoMagentoSync() {
		
	}

	public GrupoMagentoSync(String codigoGrupoResulth, String descricao, Date version, Boolean ativo) {
		super();
		this.codigoGrupoResulth = codigoGrupoResulth;
		this.descricao = descricao;
		this.version = version;
		this.ativo = ativo;
	}

	public String getCodigoGrupoResulth() {
		return codigoGrupoResulth;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setCodigoGrupoResulth(String codigoGrupoResulth) {
		this.codigoGrupoResulth = codigoGrupoResulth;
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

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
