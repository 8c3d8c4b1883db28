/*
 * Holds one section record: a string code, a description, a version date, an active flag and an
 * Integer order, filled through the five-argument constructor or the setters.
 * CategoriaEcommerceMagentoSync holds a section code of the same String type in its idSecaoResulth
 * field.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;

public class SecaoMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = -45093744521154231L;

	private String idSecaoResulth;

	private String descricao;

	private Date version;

	/**
	 * Boolean wrapper: null means unset and is not the same as false.
	 */
	private Boolean ativo;

	/**
	 * Integer wrapper, so it stays null unless it is given, and unboxing it to int would throw.
	 */
	private Integer ordem;

	public SecaoMagentoSync() {

	}

	/**
	 * Takes all five fields in declaration order, with no check on any of them.
	 */
	public SecaoMagentoSync(String idSecaoResulth, String descricao, Date version, Boolean ativo, Integer ordem) {
		super();
		this.idSecaoResulth = idSecaoResulth;
		this.descricao = descricao;
		this.version = version;
		this.ativo = ativo;
		this.ordem = ordem;
	}

	public String getIdSecaoResulth() {
		return idSecaoResulth;
	}

	public void setIdSecaoResulth(String idSecaoResulth) {
		this.idSecaoResulth = idSecaoResulth;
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

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

}
