/*
 * Query BO contract that fixes the filter type to DocumentoEmissaoDuplicataFilter and adds nothing
 * beyond the inherited ConsultaBO operations.
 */
package com.ats.financeiro.model.bo.consulta;

import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;

public interface DocumentoEmissaoDuplicataConsultaBO<Filtro extends DocumentoEmissaoDuplicataFilter, Campo extends ModeloCampo>
		extends ConsultaBO<Filtro, Campo> {
}
