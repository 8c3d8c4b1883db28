/*
 * Holds a list of DadosCabecalhoRelatorioOrdemMontagem by reference, without copying it.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import java.util.List;

public class DadosRelatorioOrdemMontagem {
	
	private List<DadosCabecalhoRelatorioOrdemMontagem> itens;
	
	public DadosRelatorioOrdemMontagem( List<DadosCabecalhoRelatorioOrdemMontagem> itens)
	{
		// Construction goes through the setter, so logic added there also applies here.
		setItens(itens);
	}

	public List<DadosCabecalhoRelatorioOrdemMontagem> getItens() {
		return itens;
	}

	public void setItens(List<DadosCabecalhoRelatorioOrdemMontagem> itens) {
		this.itens = itens;
	}
}
