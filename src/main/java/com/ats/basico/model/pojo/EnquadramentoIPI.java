/*
 * Legal IPI framing code (three digits) of a product.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class EnquadramentoIPI extends PersistentImpl {

	private static final long serialVersionUID = -5577230919207036453L;

	private String codigo;

	/**
	 * Declared NOT NULL with a width of 3 characters.
	 */
	@Column(length = 3, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
