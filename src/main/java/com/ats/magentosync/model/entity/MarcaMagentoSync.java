/*
 * Holds one brand record: a string code, a description, a version date and an active flag.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;

public class MarcaMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = -45093744521154231L;

	/**
	 * ProdutoMagentoSync keeps its brand as a plain String in marca, not as a reference to this
	 * type.
	 */
	private String idMarcaResulth;

	private String descricao;

	private Date version;

	private Boolean ativo;

	public MarcaMagentoSync() {

	}

	/**
	 * No active flag is taken here, so ativo stays null until setAtivo is called.
	 */
	public MarcaMagentoSync(String idMarcaResulth, String descricao, Date version) {
		super();
		this.idMarcaResulth = idMarcaResulth;
		this.descricao = descricao;
		this.version = version;
	}

	public String getIdMarcaResulth() {
		return idMarcaResulth;
	}

	public void setIdMarcaResulth(String idMarcaResulth) {
		this.idMarcaResulth = idMarcaResulth;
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
