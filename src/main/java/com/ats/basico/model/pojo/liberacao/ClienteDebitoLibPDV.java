/*
 * Release of an order of a customer with overdue debts: the debt.
 */
package com.ats.basico.model.pojo.liberacao;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ClienteDebitoLibPDV extends DadosLiberacao {

	private static final long serialVersionUID = 138961523628747L;

	private BigDecimal valorDebito;

	@Column(precision = 15, scale = 4)
	public BigDecimal getValorDebito() {
		return valorDebito;
	}

	public void setValorDebito(BigDecimal valorDebito) {
		this.valorDebito = valorDebito;
	}
}
