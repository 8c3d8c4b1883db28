/*
 * Report of the stock entries and exits made by adjustments.
 */
package com.ats.estoque.service.relatorio;

import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioEntradasSaidasService extends SimplesRelatorioService<RelatorioEntradasSaidasFilter> {


}
