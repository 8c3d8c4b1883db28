/*
 * Holds one grade record: a Long id, a description, a version date and a TipoGradeMagentoSync
 * reference. MediaMagentoSync points to these objects through its grade field.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;

public class GradeMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = 124397700446420486L;

	private Long idGradeResulth;

	private String descricao;

	private Date version;

	/**
	 * The constructor and setter keep the object that was passed in, so changes made to it
	 * elsewhere show through here.
	 */
	private TipoGradeMagentoSync tipoGrade;

	public GradeMagentoSync() {

	}

	/**
	 * All four fields are taken in declaration order; null values are accepted without checks.
	 */
	public GradeMagentoSync(Long idGradeResulth, String descricao, Date version, TipoGradeMagentoSync tipoGrade) {
		super();
		this.idGradeResulth = idGradeResulth;
		this.descricao = descricao;
		this.version = version;
		this.tipoGrade = tipoGrade;
	}

	public Long getIdGradeResulth() {
		return idGradeResulth;
	}

	public String getDescricao() {
		return descricao;
	}

	public Date getVersion() {
		return version;
	}

	public TipoGradeMagentoSync getTipoGrade() {
		return tipoGrade;
	}

	public void setIdGradeResulth(Long idGradeResulth) {
		this.idGradeResulth = idGradeResulth;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

	public void setTipoGrade(TipoGradeMagentoSync tipoGrade) {
		this.tipoGrade = tipoGrade;
	}

}
