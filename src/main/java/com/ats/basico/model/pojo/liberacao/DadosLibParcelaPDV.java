/*
 * Release of an order with more instalments than allowed: the allowed and the asked number.
 */
package com.ats.basico.model.pojo.liberacao;

import java.math.BigDecimal;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Audited subclass of DadosLiberacao, stored in its own table joined to the parent's, holding two
 * instalment counts.
 */
@Audited
@Entity
public class DadosLibParcelaPDV extends DadosLiberacao {

	private static final long serialVersionUID = 32024771811086L;

	private BigDecimal quantidadeParcelasOriginal;
	private BigDecimal quantidadeParcelasPedido;

	public BigDecimal getQuantidadeParcelasOriginal() {
		return quantidadeParcelasOriginal;
	}

	public void setQuantidadeParcelasOriginal(BigDecimal quantidadeParcelasOriginal) {
		this.quantidadeParcelasOriginal = quantidadeParcelasOriginal;
	}

	public BigDecimal getQuantidadeParcelasPedido() {
		return quantidadeParcelasPedido;
	}

	public void setQuantidadeParcelasPedido(BigDecimal quantidadeParcelasPedido) {
		this.quantidadeParcelasPedido = quantidadeParcelasPedido;
	}
}
