/*
 * A label layout saved for reuse: the kind of label it is for, its description and the layout
 * itself as JSON.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
public class ModeloEtiqueta extends PersistentImpl {

	private static final long serialVersionUID = -4458745240536620917L;

	private String tipoEtiqueta;

	private String descricao;

	private String json;

	/**
	 * Validation rejects both null and empty text; the database column also refuses null and holds
	 * at most 60 characters.
	 */
	@NotNull
	@NotEmpty
	@Column(length = 60, nullable = false)
	public String getTipoEtiqueta() {
		return tipoEtiqueta;
	}

	public void setTipoEtiqueta(String tipoEtiqueta) {
		this.tipoEtiqueta = tipoEtiqueta;
	}

	/**
	 * Same rules as the label type, but the column allows up to 100 characters.
	 */
	@NotNull
	@NotEmpty
	@Column(length = 100, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Mapped as a large object, so the layout has no column length limit; only null is rejected,
	 * so an empty string passes validation here.
	 */
	@Lob
	@NotNull
	@Column(nullable = false)
	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

}
