/*
 * Holds a list of DadosCabecalhoRelatorioRomaneioEntrega by reference, without copying it.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import java.util.List;

public class DadosRelatorioRomaneioEntrega {

	private List<DadosCabecalhoRelatorioRomaneioEntrega> itens;
	
	public DadosRelatorioRomaneioEntrega(List<DadosCabecalhoRelatorioRomaneioEntrega> itens)
	{
		// Construction goes through the setter, so logic added there also applies here.
		setItens(itens);
	}

	public List<DadosCabecalhoRelatorioRomaneioEntrega> getItens() {
		return itens;
	}

	public void setItens(List<DadosCabecalhoRelatorioRomaneioEntrega> itens) {
		this.itens = itens;
	}
}
