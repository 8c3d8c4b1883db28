/*
 * Narrows the generic report facade so its filter must be an EmissaoDuplicataFilter, adding no
 * operations of its own.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.filtro.EmissaoDuplicataFilter;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;

public interface EmissaoDuplicataRelatorioFacade<Pojo extends Relatorio, Filtro extends EmissaoDuplicataFilter> extends
		RelatorioFacade<Pojo, Filtro> {
}
