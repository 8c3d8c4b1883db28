/*
 * Telephone number split into country code, area code and number.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Not indexed and holds no link back; Pessoa points to up to three of these through telefone,
 * celular and fax.
 */
@Audited
@Entity
public class Telefone extends PersistentImpl {

	private static final long serialVersionUID = -1633874880405808457L;

	private String ddi;
	private String ddd;
	private String fone;

	/**
	 * The codes and the number are text, not numbers, so leading zeros survive; their sizes are 4,
	 * 4 and 15 characters.
	 */
	@Column(length = 4)
	public String getDdi() {
		return ddi;
	}

	public void setDdi(String ddi) {
		this.ddi = ddi;
	}

	@Column(length = 4)
	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	@Column(length = 15)
	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}
}
