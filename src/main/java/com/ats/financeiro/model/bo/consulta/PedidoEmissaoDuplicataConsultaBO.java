/*
 * Query BO contract narrowing the filter to PedidoEmissaoDuplicataFilter, with no operations
 * beyond those of ConsultaBO.
 */
package com.ats.financeiro.model.bo.consulta;

import com.ats.financeiro.model.pojo.filtro.PedidoEmissaoDuplicataFilter;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;

public interface PedidoEmissaoDuplicataConsultaBO<Filtro extends PedidoEmissaoDuplicataFilter, Campo extends ModeloCampo> extends ConsultaBO<Filtro, Campo> {
}
