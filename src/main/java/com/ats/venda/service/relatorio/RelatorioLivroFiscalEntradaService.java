/*
 * Report of the fiscal book of entries: its rows and their totals by CFOP.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalEntrada;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalTotal;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.util.Collection;

public interface RelatorioLivroFiscalEntradaService<Filter extends RelatorioLivroFiscalFilter, Pojo extends RelatorioLivroFiscalEntrada> extends SimplesRelatorioService<Filter> {

	Collection<Pojo> listaDadosEntrada(Filter filtro);

	/**
	 * @return os totais das linhas por CFOP (ou um total só, quando totalizarCfops é falso)
	 */
	Collection<RelatorioLivroFiscalTotal> totalizaCfop(Collection<Pojo> lista, boolean totalizarCfops);

}
