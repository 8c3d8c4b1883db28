/*
 * Vehicle data of an item: whether the vehicle is new.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DadosAdicionaisVeiculo extends DadosAdicionais {

	private static final long serialVersionUID = -1485022660358810370L;

	private Boolean novo;

	public Boolean getNovo() {
		return novo;
	}

	public void setNovo(Boolean novo) {
		this.novo = novo;
	}
}
