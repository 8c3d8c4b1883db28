/*
 * The attributes recorded for a serial number of an item when it first came in, so later
 * documents of the same number take them again.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class ComplementoSerial extends PersistentImpl {

	private static final long serialVersionUID = 319417858575101449L;

	private String serial;
	private Item item;
	private SerialAtributos atributos;

	@Column(length = 30, nullable = false)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@Embedded
	public SerialAtributos getAtributos() {
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}

}
