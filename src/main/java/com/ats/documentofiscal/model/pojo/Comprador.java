/*
 * Buyer of the company, a person who places purchase orders and quotations.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Pessoa;

import javax.persistence.Entity;

@Entity
public class Comprador extends Pessoa {

	private static final long serialVersionUID = -34191415894232345L;

	private Double valorOCPreAprovada;

	/**
	 * Value up to which a purchase order of this buyer is approved without another approval.
	 */
	public Double getValorOCPreAprovada() {
		return valorOCPreAprovada;
	}

	public void setValorOCPreAprovada(Double valorOCPreAprovada) {
		this.valorOCPreAprovada = valorOCPreAprovada;
	}
}
