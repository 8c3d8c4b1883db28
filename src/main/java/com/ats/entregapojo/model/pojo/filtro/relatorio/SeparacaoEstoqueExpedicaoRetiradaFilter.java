/*
 * Carries the report rows and the branch for the stock-separation report of pick-up expeditions.
 * Both are plain fields with no defaults, so either may be null until set.
 */
package com.ats.entregapojo.model.pojo.filtro.relatorio;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioPedidoSeparacaoEstoque;

import java.io.Serializable;
import java.util.List;

public class SeparacaoEstoqueExpedicaoRetiradaFilter implements Serializable {

	private static final long serialVersionUID = 6631458723047851624L;
	
	//PROPRIEDADES
	private List<DadosRelatorioPedidoSeparacaoEstoque> dados;
	private Filial filial;
	
	public List<DadosRelatorioPedidoSeparacaoEstoque> getDados() {
		return dados;
	}
	/**
	 * Stores the list reference as given, so later changes the caller makes to that list show
	 * through getDados.
	 */
	public void setDados(List<DadosRelatorioPedidoSeparacaoEstoque> dados) {
		this.dados = dados;
	}
	public Filial getFilial() {
		return filial;
	}
	public void setFilial(Filial filial) {
		this.filial = filial;
	}

}
