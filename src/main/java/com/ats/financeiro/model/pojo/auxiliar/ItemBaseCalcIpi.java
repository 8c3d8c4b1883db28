/*
 * What an operation adds to the IPI base of an item: freight, insurance and other expenses, and
 * the discount (subtracted). Embedded in the operation.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ItemBaseCalcIpi implements Serializable {

	private static final long serialVersionUID = 3612701386137446789L;

	private Boolean frete = false;
	private Boolean seguro = false;
	private Boolean outraDespesa = false;
	private Boolean desconto = false;

	@Column
	public Boolean getFrete() {
		return frete;
	}

	public void setFrete(Boolean frete) {
		this.frete = frete;
	}

	@Column
	public Boolean getSeguro() {
		return seguro;
	}

	public void setSeguro(Boolean seguro) {
		this.seguro = seguro;
	}

	@Column
	public Boolean getOutraDespesa() {
		return outraDespesa;
	}

	public void setOutraDespesa(Boolean outraDespesa) {
		this.outraDespesa = outraDespesa;
	}

	@Column
	public Boolean getDesconto() {
		return desconto;
	}

	public void setDesconto(Boolean desconto) {
		this.desconto = desconto;
	}
}
