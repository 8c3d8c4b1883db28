package com.ats.estoque.service.relatorio;

import com.ats.estoque.model.pojo.auxiliar.DadosLevProdPorFilialAux;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.framework.model.bo.SearchBO;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Regras de negócio para o relatório de levantamento de produtos por filial.
 */
public interface RelatorioLevProdPorFilialService extends SearchBO<DadosLevProdPorFilialAux>, SimplesRelatorioService<ConsultaLevProdPorFilialFilter> { 

}
