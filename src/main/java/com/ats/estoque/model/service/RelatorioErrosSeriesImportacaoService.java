/*
 * Declares a simple report service typed by ImportacaoPlanilhaEstoqueFilter; it adds no methods of
 * its own to SimplesRelatorioService.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.filtro.ImportacaoPlanilhaEstoqueFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioErrosSeriesImportacaoService extends SimplesRelatorioService<ImportacaoPlanilhaEstoqueFilter>{

}
