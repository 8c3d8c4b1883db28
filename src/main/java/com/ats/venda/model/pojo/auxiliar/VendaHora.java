/*
 * Sales of one hour of the day: the first document counted, the hour (0 to 23) and the total.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class VendaHora implements Serializable {

	private static final long serialVersionUID = 548261104898415059L;

	private Long idPedido;
	private Integer hora;
	private BigDecimal total;

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public Integer getHora() {
		return hora;
	}

	public void setHora(Integer hora) {
		this.hora = hora;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public VendaHora() {
	}

	public VendaHora(Long idPedido, Integer hora, BigDecimal total) {
		this.idPedido = idPedido;
		this.hora = hora;
		this.total = total;
	}
}
