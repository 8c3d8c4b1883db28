/*
 * A brand in the consultation of service by brand and model: how many orders its vehicles had and
 * their value.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Marca;

import java.io.Serializable;
import java.math.BigDecimal;

public class AtendimentoMarcaAuxiliar implements Serializable {

	private static final long serialVersionUID = 1034117030029521102L;

	private Marca marca;
	private Long quantidade;
	private BigDecimal valorTotal;

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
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
