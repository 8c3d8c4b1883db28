/*
 * Report of the billing by product and branch.
 */
package com.ats.venda.service.relatorio;

import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialImpressaoFilter;

/**
 * Detalhamento must be a MestreDetalhe whose master and detail are both
 * DadoFaturamentoProdutoFilial, and the same type parameterises the filter, so implementations
 * only accept FaturamentoProdutoFilialImpressaoFilter built with that detailing.
 */
public interface RelatorioFaturamentoProdutoFilialImpressaoService<Detalhamento extends MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>> extends SimplesRelatorioService<FaturamentoProdutoFilialImpressaoFilter<Detalhamento>> {

}
