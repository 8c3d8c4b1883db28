/*
 * File attached to a document, a proposal or an order: an Imagem with its file name.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.Imagem;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class Anexo extends Imagem {

	private static final long serialVersionUID = 376317170259664850L;

	private String name;

	@Column(length = 200)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
