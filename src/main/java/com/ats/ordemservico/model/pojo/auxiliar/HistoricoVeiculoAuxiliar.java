/*
 * A service order of a vehicle as listed by the vehicle history consultation (the order lines are
 * its details); it is the order itself, so the history print takes these rows as service orders.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;

public class HistoricoVeiculoAuxiliar extends OrdemServicoVeiculo {

	private static final long serialVersionUID = 893880789557434979L;

	private Integer quantidadeItens;

	public Integer getQuantidadeItens() {
		return quantidadeItens;
	}

	public void setQuantidadeItens(Integer quantidadeItens) {
		this.quantidadeItens = quantidadeItens;
	}

}
