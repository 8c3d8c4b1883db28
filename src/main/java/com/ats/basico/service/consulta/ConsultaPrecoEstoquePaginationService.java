/*
 * Contract for a paginated price and stock lookup that takes a ConsultaPrecoEstoqueFilter and
 * yields PrecoEstoqueAux rows, plus a direct lookup from a list of item codes.
 */
package com.ats.basico.service.consulta;

import com.ats.basico.model.pojo.itemestoque.auxiliar.PrecoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.framework.service.consulta.PaginationService;

import java.util.List;

public interface ConsultaPrecoEstoquePaginationService extends
	PaginationService<ConsultaPrecoEstoqueFilter,
	PrecoEstoqueAux> {

	List<PrecoEstoqueAux> listaPelosCodigos(List<String> codigos,
			ConsultaPrecoEstoqueFilter filter);

}
