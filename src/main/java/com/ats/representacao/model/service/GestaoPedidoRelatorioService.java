/*
 * Report service contract for order management, with the filter type bound to GestaoPedidoFilter
 * or a subclass. It adds no methods of its own.
 */
package com.ats.representacao.model.service;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;

public interface GestaoPedidoRelatorioService<Filtro extends GestaoPedidoFilter>
		extends SimplesRelatorioService<Filtro> {

}
