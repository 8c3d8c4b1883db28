/*
 * A serial number in stock at a branch.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.SerialAtributos;

import java.io.Serializable;
import java.util.Date;

/**
 * A plain serializable bean with a no-argument constructor, so every field is null until its
 * setter is called. It does not override equals or hashCode, so two instances holding the same
 * serial still count as different objects in sets and maps.
 */
public class SerieEmEstoqueAuxiliar implements Serializable {

	private static final long serialVersionUID = 830396511794586189L;

	/**
	 * The serial is stored exactly as given. Nothing here trims it, changes its case or checks it
	 * against the item.
	 */
	private String serial;
	private Item item;
	private Filial filial;
	/**
	 * The getter returns the same Date object the setter received, not a copy, so changing that
	 * Date afterwards also changes this bean.
	 */
	private Date dataEntrada;
	/**
	 * This holds the attributes object by reference and may stay null.
	 */
	private SerialAtributos atributos;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public SerialAtributos getAtributos() {
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}

}
