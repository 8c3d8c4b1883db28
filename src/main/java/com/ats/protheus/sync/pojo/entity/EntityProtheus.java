/*
 * Base type that gives every entity an identifier, a version date and Serializable support, and
 * forces each subclass to define its positional array.
 */
package com.ats.protheus.sync.pojo.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Classe pai de todas as entidades POJO que fazem integração com o Protheus.
 */
public abstract class EntityProtheus implements Serializable {

	private static final long serialVersionUID = 2087010718001873001L;

	/**
	 * Neither the payable nor the receivable array includes idPojo or versionPojo.
	 */
	private Long idPojo;
	
	private Date versionPojo;
	
	// COMUNS A TODAS AS CLASSES
	
	public Long getIdPojo() {
		return idPojo;
	}

	public void setIdPojo(Long idPojo) {
		this.idPojo = idPojo;
	}

	public Date getVersionPojo() {
		return versionPojo;
	}

	public void setVersionPojo(Date versionPojo) {
		this.versionPojo = versionPojo;
	}
	
	/**
	 * Todo POJO se entende capaz de transformar-se em um array de objetos na ordem em que os campos serão chamados.
	 */
	public abstract Object[] getAsObjectArray();
}
