/*
 * Holds one supplier record, a string supplier code with a description and a version date, filled
 * through the constructor or the setters.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;

public class FornecedorMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = -45093744521154231L;

	/**
	 * Same String type as the idFornecedorResulth field of ProdutoMagentoSync, so the two hold
	 * codes of the same kind.
	 */
	private String idFornecedorResulth;

	private String descricao;
	
	private Date version;

	public FornecedorMagentoSync() {

	}

	public FornecedorMagentoSync(String idFornecedorResulth, String descricao, Date version) {
		super();
		this.idFornecedorResulth = idFornecedorResulth;
		this.descricao = descricao;
		this.version = version;
	}

	public String getIdFornecedorResulth() {
		return idFornecedorResulth;
	}

	public void setIdFornecedorResulth(String idFornecedorResulth) {
		this.idFornecedorResulth = idFornecedorResulth;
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

}
