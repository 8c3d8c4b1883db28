/*
 * Release of an order below the planned profitability: the planned and the reached profitability.
 * The order total may also be given as the order's Double.
 */
package com.ats.basico.model.pojo.liberacao;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DadosLibRentabilidadePDV extends DadosLiberacao {

	private static final long serialVersionUID = 161441933726744L;

	private BigDecimal rentabilidadePlanejada;
	private BigDecimal rentabilidadePedido;

	@Column(precision = 15, scale = 4)
	public BigDecimal getRentabilidadePlanejada() {
		return rentabilidadePlanejada;
	}

	public void setRentabilidadePlanejada(BigDecimal rentabilidadePlanejada) {
		this.rentabilidadePlanejada = rentabilidadePlanejada;
	}

	@Column(precision = 15, scale = 4)
	public BigDecimal getRentabilidadePedido() {
		return rentabilidadePedido;
	}

	public void setRentabilidadePedido(BigDecimal rentabilidadePedido) {
		this.rentabilidadePedido = rentabilidadePedido;
	}

	public void setTotalPedido(Double totalPedido) {
		setTotalPedido(totalPedido == null ? null : BigDecimal.valueOf(totalPedido));
	}
}
