/*
 * Simple report service for the stock separation, shipping and withdrawal report, typed by its
 * filter.
 */
package com.ats.entrega.model.service;

import com.ats.entregapojo.model.pojo.filtro.relatorio.SeparacaoEstoqueExpedicaoRetiradaFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioSeparacaoEstoqueExpedicaoRetiradaService<Filtro extends SeparacaoEstoqueExpedicaoRetiradaFilter> extends SimplesRelatorioService<Filtro> {
}
