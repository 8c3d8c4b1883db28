/*
 * A serial number typed for a stock start line, with its attributes.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.validator.Length;

/**
 * Entity row owned by ItemInicioEstoque.seriesDigitadas, which deletes it when it is removed from
 * that list.
 */
@Entity
public class SerialDigitadoInicioEstoque extends PersistentImpl {

	private static final long serialVersionUID = 269013681067936500L;

	private ItemInicioEstoque itemInicioEstoque;
	private String serial;
	private SerialAtributos atributos;

	/**
	 * Owning side of that list; it must be set for the row to be tied to its stock start line.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ItemInicioEstoque getItemInicioEstoque() {
		return itemInicioEstoque;
	}

	public void setItemInicioEstoque(ItemInicioEstoque itemInicioEstoque) {
		this.itemInicioEstoque = itemInicioEstoque;
	}

	/**
	 * Limited to 30 characters like Serial.serial, but nullable here.
	 */
	@Column(length = 30)
	@Length(max = 30)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * Embedded, so atr1 to atr3 are columns of this table; when all three are null, Hibernate
	 * loads atributos as null.
	 */
	@Embedded
	public SerialAtributos getAtributos() {
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}

}
