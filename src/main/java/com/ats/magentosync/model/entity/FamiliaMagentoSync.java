/*
 * Holds one family record, a string code, a description, a version date and an active flag, filled
 * through the four-argument constructor or the setters.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;

public class FamiliaMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = -45093744521154231L;

	private String idFamiliaResulth;

	private String descricao;
	
	private Date version;
	
	/**
	 * Boolean wrapper: null means unset and is not the same as false.
	 */
	private Boolean ativo;

	public FamiliaMagentoSync() {

	}

	public FamiliaMagentoSync(String idFamiliaResulth, String descricao, Date version, Boolean ativo) {
		super();
		this.idFamiliaResulth = idFamiliaResulth;
		this.descricao = descricao;
		this.version = version;
		this.ativo = ativo;
	}

	public String getIdFamiliaResulth() {
		return idFamiliaResulth;
	}

	/**
	 * Whatever the parameter is called, the value is stored as the family code.
	 */
	public void setIdFamiliaResulth(String idSecaoResulth) {
		this.idFamiliaResulth = idSecaoResulth;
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

}
