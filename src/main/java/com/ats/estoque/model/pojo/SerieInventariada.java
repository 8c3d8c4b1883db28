/*
 * A serial number found in an inventory count, with its attributes.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;

import org.hibernate.validator.Length;

/**
 * The class stores only the serial and its embedded attributes. It holds no reference to an
 * inventory or a count line.
 */
@Entity
public class SerieInventariada extends PersistentImpl {

	private static final long serialVersionUID = 450756934587675414L;

	private String serial;
	private SerialAtributos atributos;

	/**
	 * Limited to 30 characters both in the column and by the validator.
	 */
	@Column(length = 30)
	@Length(max = 30)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	@Embedded
	public SerialAtributos getAtributos() {
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}

}
