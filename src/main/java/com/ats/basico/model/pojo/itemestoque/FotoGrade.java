/*
 * Image entity built on Imagem that ties a picture to one Grade, with an e-commerce level and a
 * URL.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.enumeration.FotoEcommerceNivelEnum;
import com.ats.framework.model.pojo.impl.Imagem;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class FotoGrade extends Imagem {

	private static final long serialVersionUID = -2006401918546238839L;

	private FotoEcommerceNivelEnum nivel;

	private Grade grade;

	private String url;

	@Column
	public FotoEcommerceNivelEnum getNivel() {
		return nivel;
	}

	public void setNivel(FotoEcommerceNivelEnum nivel) {
		this.nivel = nivel;
	}

	/**
	 * Joins explicitly to the Grade's id column.
	 */
	@ManyToOne
	@JoinColumn(referencedColumnName = "id")
	public Grade getGrade() {
		return grade;
	}

	public void setGrade(Grade grade) {
		this.grade = grade;
	}

	@Column
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
