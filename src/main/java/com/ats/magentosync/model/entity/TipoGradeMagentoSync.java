/*
 * Holds a grade-type record made of an integer dimension and a version timestamp. It has no logic,
 * and values are set through a constructor or setters without any validation.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;

public class TipoGradeMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = 124397700446420486L;

	private Integer dimensao;
	private Date version;

	public TipoGradeMagentoSync() {
		super();
	}

	/**
	 * The first Integer argument is what ends up in dimensao.
	 */
	public TipoGradeMagentoSync(Integer codigoTipoGradeResulth, String dimensao, Date version) {
		super();
		this.dimensao = codigoTipoGradeResulth;
		this.version = version;
	}

	public Integer getDimensao() {
		return dimensao;
	}

	public Date getVersion() {
		return version;
	}

	public void setDimensao(Integer codigoTipoGradeResulth) {
		this.dimensao = codigoTipoGradeResulth;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

}
