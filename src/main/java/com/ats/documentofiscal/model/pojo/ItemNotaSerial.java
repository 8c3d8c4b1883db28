/*
 * Serial number typed for an item of a fiscal document, with the extra attributes of the serial.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class ItemNotaSerial extends PersistentImpl {

	private static final long serialVersionUID = 173890161148138532L;

	private ItemNota itemNota;
	private String serial;
	private SerialAtributos atributos;

	/**
	 * Owning side of ItemNota.seriaisDigitados; removing the serial from that collection deletes
	 * this row through orphan removal.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

	/**
	 * The serial text is limited to 60 characters.
	 */
	@Column(length = 60)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * Unlike the components of ItemNota, this getter creates nothing, so it can return null, for
	 * instance after loading a row whose attribute columns are all null.
	 */
	@Embedded
	public SerialAtributos getAtributos() {
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}
}
