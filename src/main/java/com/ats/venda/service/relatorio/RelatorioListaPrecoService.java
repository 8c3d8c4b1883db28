/*
 * Declares the price-list report service as a simple report service driven by
 * ListaPrecoRelatorioFilter.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;

public interface RelatorioListaPrecoService extends SimplesRelatorioService<ListaPrecoRelatorioFilter> {

}
