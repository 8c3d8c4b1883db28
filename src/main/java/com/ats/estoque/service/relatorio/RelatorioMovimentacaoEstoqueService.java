/*
 * Report of the stock movement query.
 */
package com.ats.estoque.service.relatorio;

import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * SimplesRelatorioService is bound to MovimentoEstoqueFilter itself, so its methods take that type
 * whatever Filtro is named.
 */
public interface RelatorioMovimentacaoEstoqueService<Filtro extends MovimentoEstoqueFilter> extends SimplesRelatorioService<MovimentoEstoqueFilter> {


}
