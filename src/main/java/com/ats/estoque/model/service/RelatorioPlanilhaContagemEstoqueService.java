/*
 * Report of the stock count sheet.
 */
package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Ties the simple report service to PlanilhaContagemEstoqueFilter as its filter type and adds no
 * methods.
 */
public interface RelatorioPlanilhaContagemEstoqueService extends SimplesRelatorioService<PlanilhaContagemEstoqueFilter> {


}
