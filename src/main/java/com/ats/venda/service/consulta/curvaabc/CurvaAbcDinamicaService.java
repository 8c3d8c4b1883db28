/*
 * Dynamic ABC curve query: the paged rows of the query and the report of them.
 */
package com.ats.venda.service.consulta.curvaabc;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;

public interface CurvaAbcDinamicaService extends SimplesRelatorioService<CurvaAbcDinamicaFilter> {

	/**
	 * @return as linhas da curva ABC do filtro, classificadas e totalizadas
	 */
	Paginator<DadoCurvaAbcDinamica> busca(SearchFilter filtro);

}
