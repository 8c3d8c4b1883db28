/*
 * A model of a brand in the consultation of service by brand and model.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.Modelo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One model's row in the brand and model consultation, pairing the model with a count and a summed
 * value.
 */
public class AtendimentoModeloAuxiliar implements Serializable {

	private static final long serialVersionUID = 583783694170512841L;

	private Modelo modelo;
	/**
	 * A Long, the type a JPQL COUNT returns, so a count result can be set without conversion.
	 */
	private Long quantidade;
	/**
	 * BigDecimal keeps money sums exact; it stays null until set.
	 */
	private BigDecimal valorTotal;

	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	public Long getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Long quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

}
