/*
 * Release of an order with a discount above the allowed one: the allowed and the given discount.
 */
package com.ats.basico.model.pojo.liberacao;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DadosLibDescontoPDV extends DadosLiberacao {

	private static final long serialVersionUID = 106882387016618L;

	private BigDecimal descontoOriginal;
	private BigDecimal descontoPedido;

	@Column(precision = 15, scale = 4)
	public BigDecimal getDescontoOriginal() {
		return descontoOriginal;
	}

	public void setDescontoOriginal(BigDecimal descontoOriginal) {
		this.descontoOriginal = descontoOriginal;
	}

	@Column(precision = 15, scale = 4)
	public BigDecimal getDescontoPedido() {
		return descontoPedido;
	}

	public void setDescontoPedido(BigDecimal descontoPedido) {
		this.descontoPedido = descontoPedido;
	}
}
