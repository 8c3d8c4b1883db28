/*
 * Release of an order with more instalments than allowed: the allowed and the asked number.
 */
package com.ats.basico.model.pojo.liberacao;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DadosLibParcelaPDV extends DadosLiberacao {

	private static final long serialVersionUID = 32024771811086L;

	private Integer quantidadeParcelasOriginal;
	private Integer quantidadeParcelasPedido;

	public Integer getQuantidadeParcelasOriginal() {
		return quantidadeParcelasOriginal;
	}

	public void setQuantidadeParcelasOriginal(Integer quantidadeParcelasOriginal) {
		this.quantidadeParcelasOriginal = quantidadeParcelasOriginal;
	}

	public Integer getQuantidadeParcelasPedido() {
		return quantidadeParcelasPedido;
	}

	public void setQuantidadeParcelasPedido(Integer quantidadeParcelasPedido) {
		this.quantidadeParcelasPedido = quantidadeParcelasPedido;
	}
}
