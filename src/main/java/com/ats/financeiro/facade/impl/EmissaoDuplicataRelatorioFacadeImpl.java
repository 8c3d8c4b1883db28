/*
 * Runs the inherited report query and flattens each result row to its first column, so callers get
 * single objects in place of Object arrays.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.EmissaoDuplicataRelatorioFacade;
import com.ats.financeiro.model.pojo.filtro.EmissaoDuplicataFilter;
import com.ats.relatorio.facade.impl.RelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

public class EmissaoDuplicataRelatorioFacadeImpl<Pojo extends Relatorio, Filtro extends EmissaoDuplicataFilter> extends
		RelatorioFacadeImpl<Pojo, Filtro> implements EmissaoDuplicataRelatorioFacade<Pojo, Filtro> {

	@Override
	@SuppressWarnings("unchecked")
	protected Collection<?> listaDadosRelatorio(Pojo rel, Filtro filtro) {
		Collection<?> originais = super.listaDadosRelatorio(rel, filtro);
		// Keeps only the first column of each result row
		Collection<Object> retorno = new ArrayList<Object>();
		for (Object o : originais) {
			// Each row must be an Object array with at least one element, otherwise the cast or
			// the index access throws.
			Object[] objs = (Object[]) o;
			retorno.add(objs[0]);
		}
		return retorno;
	}
}
